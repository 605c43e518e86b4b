/*
 * Checks what the application's onCreate leaves behind: the database file and its utility
 * instance, a stored push device token, an UPDATE_STATUS_ACTION broadcast sent first, an
 * initialized ImageLoader and a task pool. A second test reruns onCreate with isOpenPush false and
 * shows that a delivered push then posts no notification.
 */
package com.mideno.appbasicframework.common;

import android.app.NotificationManager;
import android.content.Context;

import com.mideno.appbasicframework.UI.NewLodingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    private final MyAppLication app = (MyAppLication) RuntimeEnvironment.getApplication();

    @Test
    public void startOpensTheDatabaseRegistersPushAndSetsUpTheLibraries()
    {
        // Robolectric creates the application before each test, so these checks see the result of
        // its onCreate.
        assertNotNull(MyAppLication.getDbUtilsInstance());
        assertTrue(app.getDatabasePath("zs_xintai").exists());
        assertFalse(Utility.getSharedPreferences(app, "deviceidToken").isEmpty());
        assertEquals(MyAppLication.UPDATE_STATUS_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(MyAppLication.getTaskPool());
    }

    @Test
    public void pushSwitchedOffInTheSettingsStaysOffAtStart() throws Exception
    {
        Utility.addSharedPreferences(app, "isOpenPush", false);
        // onCreate is called again so that it reads the isOpenPush value stored above, and the
        // loading screen is started after it.
        app.onCreate();
        Robolectric.buildActivity(NewLodingActivity.class).setup();
        MyAppLication.getPushAgent().deliver("{\"title\":\"新保单\",\"text\":\"您有一张新保单\"}");
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
