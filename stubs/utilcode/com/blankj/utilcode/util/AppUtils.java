// Stand-in for utilcode's AppUtils: the version name comes from the package manager.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public class AppUtils
{
    public static String getAppVersionName()
    {
        try
        {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }
}
