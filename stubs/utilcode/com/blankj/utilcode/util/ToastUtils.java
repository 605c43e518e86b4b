// Stand-in for utilcode's ToastUtils: a short Android Toast.
package com.blankj.utilcode.util;

import android.widget.Toast;

public class ToastUtils
{
    public static void showShort(CharSequence text)
    {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
