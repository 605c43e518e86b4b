/*
 * Checks one runtime permission and, if it is not granted, asks for a set of permissions. It
 * returns true only when the checked permission is already granted or the device runs below
 * Android 6.0 (API 23), where install-time grants apply. The answer to a request arrives later in
 * the activity's onRequestPermissionsResult, so false means "asked, wait for the callback". The
 * three overloads differ in whether a rationale dialog is shown first and in which request code is
 * used.
 */
package com.mideno.appbasicframework.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.mideno.appbasicframework.dialog.MyAlertDialog;

@TargetApi(Build.VERSION_CODES.M)
public class SelfPermission
{
    /**
     * Request codes passed to requestPermissions and returned in onRequestPermissionsResult. The
     * first two overloads always use REQUEST_CODE_ASK_PERMISSIONS; the third takes any code from
     * the caller.
     */
    public final static int REQUEST_CODE_ASK_PERMISSIONS = 123;
    public final static int CAMERA_REQ_PERMISSIONS = 124;
    public final static int IDCAMERA_REQ_PERMISSIONS = 125;

    /**
     * Only check_permission is tested, but the whole permissions array is requested, so its other
     * entries are not checked.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkOrRequestPermission(
            final Activity activity, String check_permission, final String[] permissions,String rationale)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int permissionState = activity.checkSelfPermission(check_permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED)
            {
                // When shouldShowRequestPermissionRationale is false (the permission was never
                // asked, or the user chose not to be asked again), the rationale dialog is shown
                // and the request goes out only after its button is tapped. When it is true, the
                // request goes out at once without the dialog.
                if (!activity.shouldShowRequestPermissionRationale(check_permission))
                {
                    showMessageOKCancel(activity, rationale,
                                        new View.OnClickListener(){
                                                @Override
                                                public void onClick( View v){
                                                            activity.requestPermissions(permissions,
                                                                    REQUEST_CODE_ASK_PERMISSIONS);
                                                }
                                    });
                    return false;
                }
                activity.requestPermissions(permissions,
                                            REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
            return true;
        }
        return true;
    }

    @SuppressLint("NewApi")
    public static boolean checkOrRequestPermission(
                                                    Activity activity, String mPermissionsName, String[] Pers)
    {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
              {
                    int permissionState = activity.checkSelfPermission(mPermissionsName);
                    if (permissionState != PackageManager.PERMISSION_GRANTED)
                    {
                            activity.requestPermissions(Pers,
                                                        REQUEST_CODE_ASK_PERMISSIONS);
                            return false;
                      }
                        return true;
              }
                return true;
            }

    @SuppressLint("NewApi")
    public static boolean checkOrRequestPermission(
                                                    Activity activity, String mPermissionsName, String[] Pers,int result_code)
    {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
                int permissionState = activity.checkSelfPermission(mPermissionsName);
                if (permissionState != PackageManager.PERMISSION_GRANTED)
                {
                        activity.requestPermissions(Pers,
                                                 result_code);
                        return false;
                }
                return true;
        }
    return true;
    }

    /**
     * Despite the name, there is a single button, "允许" (allow), placed in the negative slot, and
     * the dialog is built non-cancelable.
     */
    public static void showMessageOKCancel(final Activity activity,
                                           String message,
                                           View.OnClickListener okListener)
    {
        new MyAlertDialog(activity).builder().setCancelable(false)
                                             .setTitle("提示").setMsg(message)
                                             .setNegativeButton("允许", okListener)
                                             .show();
    }

}
