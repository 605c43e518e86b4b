/*
 * A long-lived service that switches itself in and out of the foreground and can bring the app's
 * task back to the front. Which action runs is chosen by the action string of each start intent.
 * onCreate looks up startForeground and stopForeground by reflection. If they are missing, the
 * compat methods fall back to posting and cancelling a plain notification. The resource id
 * R.string.foreground_service_start doubles as the notification id everywhere, so each call
 * replaces or removes the same notification.
 */
package com.mideno.appbasicframework.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mideno.appbasicframework.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ForegroundService extends Service
{
    private NotificationManager mNotificationManager;
    /**
     * Both are null when reflection lookup failed, and each compat method checks this to choose
     * its path.
     */
    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * These argument arrays are reused, and every call overwrites them before invoking.
     */
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    private static final String TAG = "ForegroundService";
    public static final String ACTION_FOREGROUND = "com.mideno.appbasicframework.FOREGROUND";
    public static final String ACTION_BACKGROUND = "com.mideno.appbasicframework.BACKGROUND";
    public static final String ACTION_LAUNCH_TOP_TASK = "com.mideno.appbasicframework.launchtoptask";
    /**
     * These signatures match startForeground(int, Notification) and stopForeground(boolean).
     */
    private static final Class<?>[] mStartForegroundSignature = new Class[] { int.class, Notification.class };
    private static final Class<?>[] mStopForegroundSignature = new Class[] { boolean.class };

    @Override
    public void onCreate()
    {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try
        {
            // getMethod finds public methods, including inherited ones. If either is absent, both
            // are cleared in the catch.
            mStartForeground = getClass().getMethod("startForeground", mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);
        }
        catch (NoSuchMethodException e)
        {
            mStopForeground = mStartForeground = null;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Leaving the foreground on destroy also removes the notification, because
        // stopForegroundCompat passes true.
        stopForegroundCompat(R.string.foreground_service_start);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        // onStartCommand does not call super, so it never triggers this method, and handleCommand
        // runs once per start.
        handleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        handleCommand(intent);
        // START_STICKY lets the system restart the service with a null intent, which handleCommand
        // treats as no action.
        return START_STICKY;
    }

    /**
     * With reflection available, invocation errors are only logged and there is no fallback.
     * Otherwise the notification is just posted under the given id.
     */
    public void startForegroundCompat(int id, Notification notification)
    {
        if (mStartForeground != null)
        {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            try
            {
                mStartForeground.invoke(this, mStartForegroundArgs);
            }
            catch (InvocationTargetException e)
            {
                Log.e("ForegroundService", "Unable to invoke startForeground", e);
            }
            catch (IllegalAccessException e)
            {
                Log.e("ForegroundService", "Unable to invoke startForeground", e);
            }
            return;
        }
        mNotificationManager.notify(id, notification);
    }

    void stopForegroundCompat(int id)
    {
        if (mStopForeground != null)
        {
            // Passing TRUE also removes the foreground notification.
            mStopForegroundArgs[0] = Boolean.TRUE;
            try
            {
                mStopForeground.invoke(this, mStopForegroundArgs);
            }
            catch (InvocationTargetException e)
            {
                Log.e("ForegroundService", "Unable to invoke stopForeground", e);
            }
            catch (IllegalAccessException e)
            {
                Log.e("ForegroundService", "Unable to invoke stopForeground", e);
            }
            return;
        }
        mNotificationManager.cancel(id);
    }

    private void handleCommand(Intent intent)
    {
        // A null intent or an unknown action matches no branch, so nothing happens.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_FOREGROUND.equals(action))
        {
            // createNotification already posts the notification under the same id, so entering the
            // foreground replaces it rather than adding a second one.
            Notification notification = createNotification(getText(R.string.sfa_started));
            startForegroundCompat(R.string.foreground_service_start, notification);
        }
        else if (ACTION_BACKGROUND.equals(action))
        {
            stopForegroundCompat(R.string.foreground_service_start);
        }
        else if (ACTION_LAUNCH_TOP_TASK.equals(action))
        {
            startTopActivity();
        }
    }

    @SuppressLint("NewApi")
    private Notification createNotification(CharSequence tickerText)
    {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification;
        Notification.Builder build = new Notification.Builder(this);
        build.setContentTitle(getText(R.string.app_name));
        build.setContentText(tickerText);
        build.setSmallIcon(R.drawable.ic_launcher);
        notification = build.getNotification();
        nm.notify(R.string.foreground_service_start, notification);
        return notification;
    }

    private void startTopActivity()
    {
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks lists tasks most recent first, so the loop acts on the newest task whose
        // base activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < rti.size(); i++)
        {
            ActivityManager.RunningTaskInfo task = rti.get(i);
            if (!task.baseActivity.getPackageName().equals(getApplication().getPackageName()))
            {
                Log.v(TAG, task.baseActivity.getPackageName() + ":" + getApplication().getPackageName() + ":" + task.topActivity.getClassName());
                continue;
            }
            Intent mContinueIntent = new Intent();
            mContinueIntent.setComponent(task.topActivity);
            // CLEAR_TOP removes activities above the target, and SINGLE_TOP reuses its existing
            // instance. NEW_TASK is required because the start comes from a Service context.
            mContinueIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mContinueIntent);
            break;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound.
        return null;
    }
}
