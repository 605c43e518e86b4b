/*
 * Static helpers around one private SharedPreferences file. getLoginInfo and isUserLogin read the
 * "loginData" and "certification" keys from that file. Other helpers show toasts on the main
 * thread, write logs, set the status bar color, check the network and storage, read the isPro
 * setting and compare version names.
 */
package com.mideno.appbasicframework.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mideno.appbasicframework.beans.LoginResult;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类：本地存储、登录状态、提示、日志等
 */
public class Utility {

    /**
     * All getters and setters here use this one preferences file.
     */
    private static final String PREFERENCES_NAME = "appbasicframework";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "".
     */
    public static String getSharedPreferences(Context context, String key) {
        // isEmpty and getLoginInfo rely on this empty default.
        return preferences(context).getString(key, "");
    }

    public static boolean getSharedPreferences(Context context, String key, boolean defValue) {
        // defValue is returned when the key is missing.
        return preferences(context).getBoolean(key, defValue);
    }

    public static void addSharedPreferences(Context context, String key, String value) {
        // commit writes before it returns, so a read that follows sees the new value.
        preferences(context).edit().putString(key, value).commit();
    }

    public static void addSharedPreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Null, or a value whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /**
     * 登录的用户，没有登录时为null
     */
    public static LoginResult getLoginInfo(Context context) {
        String loginData = getSharedPreferences(context, "loginData");
        // The stored text is the LoginResult as JSON. An empty or missing entry means no user is
        // logged in.
        return isEmpty(loginData) ? null : new Gson().fromJson(loginData, LoginResult.class);
    }

    /**
     * 0: not logged in; 1: logged in but not certified ("certification" "0" or none); 2: logged
     * in and certified.
     */
    public static int isUserLogin(Context context) {
        if (getLoginInfo(context) == null) {
            return 0;
        }
        String certification = getSharedPreferences(context, "certification");
        // For example, a logged-in user with "certification" set to "1" gives 2, and one with "0"
        // gives 1.
        return isEmpty(certification) || certification.equals("0") ? 1 : 2;
    }

    /**
     * Shows the message, or a network notice when it is empty; callable from any thread.
     */
    public static void activityPrompt(final Context context, final String msg) {
        // Toasts must be made on the main thread, so the work is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null or empty msg shows the network notice instead.
                Toast.makeText(context, isEmpty(msg) ? "网络异常，请稍后重试" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void outPutLog(String msg) {
        outPutLog("Utility", msg);
    }

    public static void outPutLog(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null".
        Log.i(tag, "" + msg);
    }

    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        // Below Lollipop nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar color takes effect only while the window draws the system bar
            // backgrounds.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo gives null when there is no active network, and this returns false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The external storage path, or null when none is mounted.
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /**
     * 正式版本：appconfig.properties中的isPro
     */
    public static boolean isPro() {
        // parseBoolean is true only for "true" in any case, so a missing or other value means
        // false.
        return Boolean.parseBoolean(MyAppLication.getProperties(MyAppLication.applicationContext).getProperty("isPro"));
    }

    /**
     * Compares dotted version names part by part, numeric parts as numbers: "1.10" is above "1.9".
     */
    public static int compareVersion(String first, String second) {
        String[] a = first.split("\\."), b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as "0", so "1.0" equals "1".
            String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
            // "1.10" against "1.9" compares 10 with 9 as numbers and gives a positive result.
            // "1.a" against "1.b" uses String.compareTo, which can return any negative or positive
            // number, not just -1 or 1.
            int difference = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            if (difference != 0)
                return difference;
        }
        return 0;
    }

    public static String getCurrentTime() {
        // The time is in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
