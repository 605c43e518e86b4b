/*
 * Base for background tasks that show a blocking progress dialog while they run and close it when
 * they finish. onPreExecute builds a dialog that cannot be cancelled, with a default or custom
 * message. It skips this when told not to show one or when a dialog was handed in. It calls the
 * doPreExecuteBeforeDialogShow hook just before showing the dialog. onPostExecute only dismisses
 * the dialog; subclasses supply doInBackground(Object...) and doPostExecute and read the stopped
 * flag. Setters such as setShowProgressDialog matter only when called before execute, since
 * onPreExecute reads the flags once.
 */
package com.mideno.appbasicframework.data.http.post;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

public abstract class GeneralAsynTask extends AsyncTask<Object, Integer, String>
{
	
	protected Context				context;
	
	protected String				prompt;
	
	/**
	 * When true, onPreExecute creates no dialog, whatever showProgressDialog says.
	 */
	protected boolean				alertResultNull	= false;
	
	/**
	 * Either supplied by a constructor or created in onPreExecute; a supplied dialog is never
	 * shown by this class, only dismissed after the task.
	 */
	public ProgressDialog			progressDialog;
	
	protected boolean				showProgressDialog=true;
	
	protected boolean				lockScreen		= true;
	
	/**
	 * Read by subclasses after the task ends; when true they skip the result callback.
	 */
	protected boolean               stopped=false;                              
	
	public GeneralAsynTask(Context context)
	{
		this.context = context;
	}
	
	public GeneralAsynTask(Context context, String prompt)
	{
		this.context = context;
		this.prompt = prompt;
	}
	
	public GeneralAsynTask(Context context, boolean alertResultNull)
	{
		this(context);
		this.alertResultNull = alertResultNull;
	}
	
	public GeneralAsynTask(Context context, ProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
        this.context = context;
    }
	/**
     * 为true时关闭正在显示的ProgressDialog
     * @param dismiss 是否关闭进度框
     * */
    public void setPressDialogShow(Boolean dismiss){
        //如果界面加载弹出框存在，并且显示着，则将该界面弹出框取消掉。
    	if(progressDialog!=null && progressDialog.isShowing() && dismiss){
    		progressDialog.dismiss();
        }
    }
	public void doPreExecuteBeforeDialogShow()
	{
		
	}

	@Override
	protected void onPreExecute()
	{
		if (!alertResultNull && showProgressDialog && progressDialog == null)
		{
		    progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("提示");
			if (prompt == null)
			{
                progressDialog.setMessage("正在加载数据，请稍候...");
			}
			else
			{
                progressDialog.setMessage(prompt);
			}
			// Returning false leaves key events unconsumed; together with setCancelable(false),
			// the Back key does not close the dialog.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					return false;
				}
			});
			// Runs after the dialog is configured but before it appears, so overrides can still
			// adjust it through the progressDialog field.
			doPreExecuteBeforeDialogShow();
			progressDialog.show();
		}
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		if (progressDialog != null && progressDialog.isShowing() )
        {
            progressDialog.dismiss();
        }
		
	}
	
	protected abstract void doPostExecute(String result);
	
	/**
	 * 设置是否显示进度框
	 * @param showProgressDialog 是否显示进度框
	 * */
	public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }
	
	
	public void setLockScreen(boolean lockScreen)
	{
		this.lockScreen = lockScreen;
	}
	
	/**
	 * This overload takes String[] and does not override doInBackground(Object...), which
	 * subclasses must still implement.
	 */
	protected String doInBackground(String[] params)
	{
		return null;
	}
	
}
