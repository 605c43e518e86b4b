/*
 * Holds the context, prompt, dialog and flag fields that HttpRequest also declares, for subclasses
 * to build requests on; the two-argument constructor chains to the one-argument one.
 */
package com.mideno.appbasicframework.data.http.get;

import android.app.Dialog;
import android.content.Context;

public abstract class HttpRequestSuper {
    protected Context context;
    protected String prompt;
    protected boolean alertResultNull = false;
    protected boolean showProgressDialog = true;
    protected boolean stopped = false;
    public Dialog progressDialog;

    public HttpRequestSuper(Context context) {
        this.context = context;
    }

    public HttpRequestSuper(Context context, boolean alertResultNull) {
        this(context);
        this.alertResultNull = alertResultNull;
    }
}
