// Stand-in for the jsbridge fork's BridgeUtil: the progress dialog, which the back key cancels and which closes when the BridgeWebView's page finishes loading or fails.
package com.github.lzyzsd.jsbridge.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BridgeUtil {
    private static final Map<Dialog, Context> shown = new HashMap<Dialog, Context>();

    public Dialog showProgressBar(Context context, String message) {
        Dialog dialog = ProgressDialog.show(context, null, message, false, true);
        shown.put(dialog, context);
        return dialog;
    }

    /** Closes the dialogs shown for context (and forgets those already closed). */
    public static void dismissProgressBars(Context context) {
        for (Iterator<Map.Entry<Dialog, Context>> it = shown.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Dialog, Context> entry = it.next();
            if (entry.getValue() == context || !entry.getKey().isShowing()) {
                entry.getKey().dismiss();
                it.remove();
            }
        }
    }
}
