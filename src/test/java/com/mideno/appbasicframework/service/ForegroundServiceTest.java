/*
 * Tests ForegroundService through the action string of each start intent. The foreground action
 * must post a notification with the expected text, and the background action must stop foreground
 * mode. The launch-top-task action must find the app's own task in the ActivityManager task list
 * and start that task's top activity with FLAG_ACTIVITY_CLEAR_TOP. A restart with a null intent
 * must still return START_STICKY.
 */
package com.mideno.appbasicframework.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mideno.appbasicframework.UI.NewPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest
{
    /**
     * Each call builds a new service instance, runs onCreate and one onStartCommand with start id
     * 1, and returns the shadow for inspection.
     */
    private ShadowService start(String action)
    {
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), ForegroundService.class);
        return shadowOf(Robolectric.buildService(ForegroundService.class, intent).create().startCommand(0, 1).get());
    }

    @Test
    public void goesForegroundAndBackAndBringsTheTopScreenBack()
    {
        ShadowService service = start(ForegroundService.ACTION_FOREGROUND);
        assertEquals("服务正在运行", service.getLastForegroundNotification().extras.getCharSequence("android.text").toString());
        assertFalse(service.isForegroundStopped());
        assertTrue(start(ForegroundService.ACTION_BACKGROUND).isForegroundStopped());

        Application app = RuntimeEnvironment.getApplication();
        // Two tasks are faked. A task from another package is listed first. Ours follows, with the
        // loading screen as its base and NewPageActivity on top. The service must pass over the
        // foreign task and restart the top of ours.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo(), ours = new ActivityManager.RunningTaskInfo();
        other.baseActivity = other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        ours.baseActivity = new ComponentName(app, "com.mideno.appbasicframework.UI.NewLodingActivity");
        ours.topActivity = new ComponentName(app, NewPageActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(other, ours));
        start(ForegroundService.ACTION_LAUNCH_TOP_TASK);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ours.topActivity, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aStickyRestartWithNoIntentKeepsRunning()
    {
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        // onStartCommand is called directly with a null intent, the way the system restarts a
        // sticky service.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }
}
