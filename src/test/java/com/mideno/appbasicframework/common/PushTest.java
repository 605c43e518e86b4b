/*
 * Tests how the app handles pushes that arrive through the push agent. A message with builder_id 1
 * posts a notification with the custom notification_view layout filled from its title and text,
 * stores Pushed as "1" and broadcasts Constants.ISPUSH. A click opens the skipUrl in
 * NewPageActivity when the app's own task is on top. Otherwise it starts NewLodingActivity and
 * stores the URL as pushData. topTask sets up the running task for each case.
 */
package com.mideno.appbasicframework.common;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.NewLodingActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    private final MyAppLication app = (MyAppLication) RuntimeEnvironment.getApplication();

    @Test
    public void builderOneShowsTheCustomLayoutAndMarksPushed() throws Exception
    {
        MyAppLication.getPushAgent().deliver("{\"builder_id\":1,\"title\":\"新保单\",\"text\":\"您有一张新保单\",\"ticker\":\"新保单\"}");
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        assertNotNull(notification.getSmallIcon());
        // The RemoteViews are inflated into a new FrameLayout so that the texts set on them can be
        // read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("新保单", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("您有一张新保单", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        assertEquals("1", Utility.getSharedPreferences(app, "Pushed"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> Constants.ISPUSH.equals(intent.getAction())));
    }

    @Test
    public void clickOpensThePageInTheForegroundOrTheLauncherFromTheBackground() throws Exception
    {
        // The custom field is itself a JSON string, which is why its quotes are escaped. Its
        // skipUrl has "<" where the page URL has "&", and the assertions show it is turned back,
        // so id=7<type=2 becomes id=7&type=2.
        String click = "{\"custom\":\"{\\\"messageType\\\":\\\"1\\\",\\\"skipUrl\\\":\\\"" + Constants.URL + "page/policy.html?id=7<type=2\\\"}\"}";
        topTask(app.getPackageName());
        MyAppLication.getPushAgent().click(click);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.URL + "page/policy.html?id=7&type=2", page.getStringExtra("dataStr"));
        // Opening the page in the foreground resets Pushed to "0".
        assertEquals("0", Utility.getSharedPreferences(app, "Pushed"));

        // With another package's activity on top, the app counts as being in the background.
        topTask("com.android.launcher");
        MyAppLication.getPushAgent().click(click);
        assertEquals(NewLodingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Constants.URL + "page/policy.html?id=7&type=2", Utility.getSharedPreferences(app, "pushData"));

        // The process was started only for the push: no task runs yet.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        MyAppLication.getPushAgent().click(click);
        assertEquals(NewLodingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Makes the activity manager report one running task whose top activity belongs to
     * packageName.
     */
    private void topTask(String packageName)
    {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, "Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
