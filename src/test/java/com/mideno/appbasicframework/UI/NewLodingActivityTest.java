/*
 * Drives the loading screen against the local BackendServer, which is started before each test and
 * stopped after it, and checks what the screen does with the version answer. When the app is up to
 * date, it stores the login data for the saved user, marks a first load and opens the guide after
 * a delay. A newer maxversion brings up a cancelable update prompt whose positive button starts a
 * service with the stored download URL. A minVersion above the installed version makes the prompt
 * non-cancelable and opens nothing. A saved user with the first-load flag cleared leads to the tab
 * screen.
 */
package com.mideno.appbasicframework.UI;

import android.app.AlertDialog;
import android.os.Looper;

import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.newtab.MainNewTabActivity;
import com.mideno.appbasicframework.server.BackendServer;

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
public class NewLodingActivityTest
{
    @Before
    public void start() throws Exception
    {
        // The second test edits BackendServer.data while the server runs, so the answers change
        // between the screens it builds.
        BackendServer.start();
    }

    @After
    public void stop()
    {
        BackendServer.stop();
    }

    @Test
    public void upToDateStoresTheUserAndOpensTheGuideOnAFirstLoad() throws Exception
    {
        Utility.addSharedPreferences(RuntimeEnvironment.getApplication(), "username", "agent01");
        NewLodingActivity activity = Robolectric.buildActivity(NewLodingActivity.class).setup().get();
        // The login result arrives asynchronously, so the test polls until the stored loginData
        // holds the user's name.
        waitFor(() -> Utility.getSharedPreferences(activity, "loginData").contains("张伟"));
        assertTrue(Utility.getSharedPreferences(activity, "isNewer", false));
        // The next screen is opened on a delayed post, so the main looper is advanced two seconds
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerVersionIsPromptedOnlyAForcedOneHoldsAndABadAnswerStillMovesOn() throws Exception
    {
        // Sets the installed versionName to 1.9 and the server's maxversion to 1.10. A prompt
        // appearing shows the two are compared part by part as numbers, since as plain strings
        // "1.10" sorts before "1.9".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        BackendServer.data.getAsJsonObject("version").addProperty("maxversion", "1.10");
        NewLodingActivity activity = Robolectric.buildActivity(NewLodingActivity.class).setup().get();
        waitFor(() -> updatePrompt() != null);
        AlertDialog dialog = updatePrompt();
        assertEquals("发现新版本 1.10", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        // isNewer is stored as false once a newer version exists, the opposite of the up-to-date
        // case.
        assertFalse(Utility.getSharedPreferences(activity, "isNewer", true));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the click handler run, so the service start is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Utility.getSharedPreferences(activity, "downloadurl"), shadowOf(activity).getNextStartedService().getStringExtra("apkUrl"));
        // With a non-forced prompt, the screen still moves on to the guide after the delay, even
        // though the update has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Raising minVersion to 1.10 puts the installed 1.9 below the minimum, which is the
        // forced-update case.
        BackendServer.data.getAsJsonObject("version").addProperty("minVersion", "1.10");
        NewLodingActivity forced = Robolectric.buildActivity(NewLodingActivity.class).setup().get();
        // The result is compared with the earlier dialog, so the wait ends only on the prompt of
        // the new screen.
        waitFor(() -> updatePrompt() != null && updatePrompt() != dialog);
        assertFalse(shadowOf(updatePrompt()).isCancelable());
        // Five seconds is well past the two-second delay seen above; a null next activity shows
        // that the forced prompt holds the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(forced).getNextStartedActivity());

        // With a stored user and isFirstLoad2 set to the string "false", the next start goes to
        // the tab screen instead of the guide.
        Utility.addSharedPreferences(activity, "username", "nobody");
        Utility.addSharedPreferences(activity, "isFirstLoad2", "false");
        NewLodingActivity second = Robolectric.buildActivity(NewLodingActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so the assertion below can still
        // take it with getNextStartedActivity.
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(MainNewTabActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
