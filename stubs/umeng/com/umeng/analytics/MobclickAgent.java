// Stand-in for Umeng analytics' MobclickAgent: every call is written to the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent
{
    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debug)
    {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void openActivityDurationTrack(boolean track)
    {
        Log.d(TAG, "openActivityDurationTrack " + track);
    }

    /**
     * No handler is installed here, so uncaught exceptions go unreported, unlike Umeng's agent,
     * which records crashes when this is on.
     */
    public static void setCatchUncaughtExceptions(boolean catchExceptions)
    {
        Log.d(TAG, "setCatchUncaughtExceptions " + catchExceptions);
    }

    public static void onResume(Context context)
    {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context)
    {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page)
    {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page)
    {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map)
    {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value)
    {
        Log.d(TAG, "onEventValue " + eventId + " " + map + " " + value);
    }
}
