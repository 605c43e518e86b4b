/*
 * Runs an AsyncTask whose background work is left to subclasses and wraps it in an optional
 * progress dialog. onPreExecute creates the dialog unless one was supplied, or alertResultNull or
 * showProgressDialog rule it out. A back-key press on that dialog sets stopped. onPostExecute
 * dismisses the dialog and drops it, and subclasses call doPostExecute afterwards to handle the
 * result string.
 */
package com.mideno.appbasicframework.data.http.get;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.github.lzyzsd.jsbridge.util.BridgeUtil;

public abstract class GeneralAsynTask extends AsyncTask<String, Integer, String> {
    protected Context context;
    protected String prompt;
    /**
     * When true, onPreExecute shows no dialog, whatever showProgressDialog says.
     */
    protected boolean alertResultNull = false;
    //当加载数据时候可以不显示进度条
    protected boolean showProgressDialog = true;
    protected boolean lockScreen = true;
    /**
     * Set by the dialog's back-key listener and read by subclasses to skip result handling.
     */
    protected boolean stopped = false;
    /**
     * Either passed to the constructor or created in onPreExecute; onPostExecute sets it back to
     * null once it has closed it.
     */
    public Dialog progressDialog;

    public GeneralAsynTask(Context context) {
        this.context = context;
    }

    public GeneralAsynTask(Context context, boolean alertResultNull) {
        this(context);
        this.alertResultNull = alertResultNull;
    }

    public GeneralAsynTask(Context context, String prompt) {
        this.context = context;
        this.prompt = prompt;
    }

    public GeneralAsynTask(Context context, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
        this.context = context;
    }

    /**
     * Only dismisses, and only when dismiss is true and the dialog is currently showing; false never
     * shows it again.
     */
    public void setPressDialogShow(Boolean dismiss) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (dismiss) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // A dialog passed to the constructor is reused as it is, so no key listener is attached to
        // it.
        if (!(this.alertResultNull) && this.showProgressDialog && progressDialog == null) {
            progressDialog = new BridgeUtil().showProgressBar(this.context, prompt);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopped = true;
                    }
                    // Returning false leaves the key unconsumed, so the dialog still gets its
                    // normal back-key handling.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog.cancel();
            this.progressDialog = null;
        }
    }

    protected abstract void doPostExecute(String result);

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }
}
