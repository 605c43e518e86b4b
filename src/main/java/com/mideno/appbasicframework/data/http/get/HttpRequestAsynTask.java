/*
 * Runs a request through HttpUtil.doWrapedHttp in the background. After the dialog closes, it
 * hands the text to doPostExecute unless the back key set stopped.
 */
package com.mideno.appbasicframework.data.http.get;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.mideno.appbasicframework.common.Utility;

public abstract class HttpRequestAsynTask extends GeneralAsynTask {

    /**
     * Hides the inherited context field; each constructor sets both to the same Context.
     */
    protected Context context;

    /**
     * While true, every task returns "" without any network call.
     */
    public final static boolean DEMO = false;

    public HttpRequestAsynTask(Context context) {
        super(context);
        this.context = context;

    }

    public HttpRequestAsynTask(Context context, boolean alertResultNull) {
        super(context, alertResultNull);
        this.context = context;
    }

    public HttpRequestAsynTask(Context context, String prompt) {
        super(context, prompt);
        this.context = context;
    }

    public HttpRequestAsynTask(Context context, ProgressDialog progressDialog) {
        super(context, progressDialog);
        this.context = context;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (stopped)
            return;
        // An empty result reaches doPostExecute("") either way; alertResultNull only decides
        // whether the network toast appears.
        if (result == null || "".equals(result)) {
            if (!this.alertResultNull) {
                Toast.makeText(this.context, "网络异常请检测网!", Toast.LENGTH_SHORT).show();
                this.setPressDialogShow(true);
                this.doPostExecute("");
                return;
            }
            this.setPressDialogShow(true);
        }
        if (!stopped)
            this.doPostExecute(result);
    }

    @Override
    // 参数依次为：地址，text，encode，请求方式
    protected String doInBackground(String... params) {
        if (DEMO)
            return "";
        // A null result, which doHttp returns on any failure, becomes "" so onPostExecute treats
        // it as a failed request.
        String result = HttpUtil.doWrapedHttp(context, params);
        Utility.outPutLog(params[0] + "测试结果" + result);
        if (result == null)
            result = "";
        return result;
    }

}
