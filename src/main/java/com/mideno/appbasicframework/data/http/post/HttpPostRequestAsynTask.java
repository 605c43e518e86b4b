/*
 * POST task that takes a path and a parameter map, fetches the reply through
 * WSUtil.getpostByteArray in the background and hands non-empty text to doPostExecute on the UI
 * thread. Callers pass the path as params[0] and a LinkedHashMap as params[1] to execute. An empty
 * reply, including the one produced after an IOException, becomes a short network-error toast
 * instead of a callback. Dialog handling comes from GeneralAsynTask, whose onPostExecute runs
 * first.
 */
package com.mideno.appbasicframework.data.http.post;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * http post请求用的核心类， 用于核心参数不变，但参数可以自由设定的指定方法post请求上去。<br/>
 * doPostExecute 请求有结果时的回调， doPreExecuteBeforeDialogShow 显示进度框之前的回调。
 * 
 * 
 */
public abstract class HttpPostRequestAsynTask extends GeneralAsynTask
{
    
    public static final boolean DEMO = false;
    
    /**
     * Shadows the superclass field; every constructor sets both to the same context.
     */
    protected Context           context;
    
    public HttpPostRequestAsynTask(Context context)
    {
        super(context);
        this.context = context;
    }
    
    /**
     * 
     * @param context
     * @param alertResultNull 为true时不显示progressDialog
     */
    public HttpPostRequestAsynTask(Context context, boolean alertResultNull)
    {
        super(context, alertResultNull);
        this.context = context;
    }
	 
    public HttpPostRequestAsynTask(Context context, String prompt)
    {
        super(context, prompt);
        this.context = context;
    }
    
    public HttpPostRequestAsynTask(Context context,ProgressDialog progressDialog)
    {
        super(context,progressDialog);
        this.context = context;
    }
    /**
     * 
     * @param context          页面环境
     * @param alertResultNull  未使用，始终显示系统默认的progressDialog
     * @param isbokeNet   未使用
     */
    public HttpPostRequestAsynTask(Context context, boolean alertResultNull,boolean isbokeNet)
	{
		// Passes false, so the default dialog is still shown unless setShowProgressDialog(false)
		// is called.
		super(context, false);
		this.context = context;
	}
    
    
    
    @SuppressWarnings("unchecked")
	@Override
    protected String doInBackground(Object... params)
    {
    	try {
    		// A missing argument throws ArrayIndexOutOfBoundsException and a non-map second
    		// argument ClassCastException; neither is caught here. The reply bytes are decoded
    		// with the platform default charset.
    		String url = params[0].toString();
			LinkedHashMap<String, Object> postMap = (LinkedHashMap<String, Object>) params[1];
			byte[] response = WSUtil.getpostByteArray(url, postMap);
			// A null answer (WSUtil.post sends nothing yet) is shown as a network error.
			return response == null ? "" : new String(response);
		} catch (IOException e) {
			// The exception is printed and execution falls through to return an empty string,
			// which onPostExecute treats as a network failure.
			e.printStackTrace();
		}
    	return "";
    }
    
    
    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // Checked after super has dismissed the dialog, so a stopped task still closes it but
        // delivers nothing.
        if (stopped) return;
        if (result == null || "".equals(result))
        {
            if (DEMO)
            {
                if (!stopped) doPostExecute(result);// 提供数据
            }
            else
            {
                // With DEMO false, every empty result ends here without calling doPostExecute.
                Toast.makeText(context, "网络异常请检测网!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else
        {
            if (!stopped) doPostExecute(result);
            return;
        }
    }

}
