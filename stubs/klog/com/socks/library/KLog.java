// Stand-in for KLog: writes to the Android log.
package com.socks.library;

import android.util.Log;

public class KLog {
    public static void e(Object msg) {
        Log.e("KLog", String.valueOf(msg));
    }
}
