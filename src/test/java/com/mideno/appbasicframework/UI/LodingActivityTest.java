/*
 * Exercises the splash screen against the local BackendServer, which is started and stopped around
 * each test. Without a saved user it opens the login screen after 3 s. A saved user who is past
 * the guide gets the main screen. A maxversion above the installed one brings an update prompt,
 * which is cancellable unless minVersion is raised too, and only the forced prompt stops the
 * splash from moving on.
 */
package com.mideno.appbasicframework.UI;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.newtab.MainNewTabActivity;
import com.mideno.appbasicframework.server.BackendServer;
import com.mideno.appbasicframework.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.mideno.appbasicframework.TestSupport.updatePrompt;
import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LodingActivityTest
{
    @Before
    public void start() throws Exception
    {
        BackendServer.start();
    }

    @After
    public void stop()
    {
        BackendServer.stop();
    }

    @Test
    public void withNoUserItOpensLoginAfterThreeSeconds() throws Exception
    {
        long start = SystemClock.uptimeMillis();
        LodingActivity activity = Robolectric.buildActivity(LodingActivity.class).setup().get();
        waitFor(() -> Utility.getSharedPreferences(activity, "isNewer", false));
        // Advances looper time to 10 ms short of 3 s after the screen was built. For example, if
        // the wait took 400 ms, it idles 2590 ms, and nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2990 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Another 3 s passes the deadline, so the login screen must have been started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", login.getStringExtra("dataStr"));
    }

    @Test
    public void versionsCompareByTheirNumbersAndASavedUserPastTheGuideOpensTheMainScreen() throws Exception
    {
        // Sets the installed version to 1.10 and the server's newest to 1.9. Compared as text,
        // 1.10 would sort below 1.9, so isNewer being true shows the comparison is numeric.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
        BackendServer.data.getAsJsonObject("version").addProperty("maxversion", "1.9");
        Utility.addSharedPreferences(RuntimeEnvironment.getApplication(), "username", "agent01");
        // isFirstLoad2 set to false marks the guide as seen, so the main screen follows instead of
        // the guide.
        Utility.addSharedPreferences(RuntimeEnvironment.getApplication(), "isFirstLoad2", "false");
        LodingActivity activity = Robolectric.buildActivity(LodingActivity.class).setup().get();
        waitFor(() -> !Utility.getSharedPreferences(activity, "downloadurl").isEmpty());
        assertTrue(Utility.getSharedPreferences(activity, "isNewer", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainNewTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDueUpdateIsPromptedAndOnlyAForcedOneHoldsTheSplash() throws Exception
    {
        Utility.addSharedPreferences(RuntimeEnvironment.getApplication(), "username", "agent01");
        // With only maxversion raised, the prompt is optional: it can be cancelled and the splash
        // still moves on.
        BackendServer.data.getAsJsonObject("version").addProperty("maxversion", "1.2");
        LodingActivity optional = Robolectric.buildActivity(LodingActivity.class).setup().get();
        waitFor(() -> updatePrompt() != null);
        AlertDialog dialog = updatePrompt();
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(optional).getNextStartedService();
        assertEquals(Utility.getSharedPreferences(optional, "downloadurl"), download.getStringExtra("apkUrl"));
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Without isFirstLoad2 saved, the splash opens the guide after its delay, even though an
        // update was accepted.
        assertEquals(GuideActivity.class.getName(), shadowOf(optional).getNextStartedActivity().getComponent().getClassName());

        // Raising minVersion as well turns the prompt into a forced one.
        BackendServer.data.getAsJsonObject("version").addProperty("minVersion", "1.1");
        LodingActivity forced = Robolectric.buildActivity(LodingActivity.class).setup().get();
        // The second prompt must be a new dialog, not the one left over from the first screen.
        waitFor(() -> updatePrompt() != null && updatePrompt() != dialog);
        assertFalse(shadowOf(updatePrompt()).isCancelable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Even after 5 s, the forced prompt keeps the splash from starting any screen.
        assertNull(shadowOf(forced).getNextStartedActivity());
    }
}
