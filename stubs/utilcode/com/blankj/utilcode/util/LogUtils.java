// Stand-in for utilcode's LogUtils: writes to the Android log.
package com.blankj.utilcode.util;

import android.util.Log;

public class LogUtils
{
    public static void d(Object content)
    {
        Log.d("LogUtils", String.valueOf(content));
    }
}
