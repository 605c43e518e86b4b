// Stand-in for the jsbridge fork's BridgeUtil: the progress dialog.
package com.github.lzyzsd.jsbridge.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class BridgeUtil {
    public Dialog showProgressBar(Context context, String message) {
        return ProgressDialog.show(context, null, message);
    }
}
