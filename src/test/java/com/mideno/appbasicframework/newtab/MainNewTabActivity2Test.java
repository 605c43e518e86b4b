/*
 * Checks how MainNewTabActivity2 switches tabs: a tab's fragment is detached rather than removed
 * when another tab is shown. Without a login, the fourth tab bounces back to the previous tab and
 * starts LoginActivity without creating its fragment.
 */
package com.mideno.appbasicframework.newtab;

import android.support.v4.app.FragmentManager;

import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainNewTabActivity2Test
{
    @Test
    public void switchesTabsByDetachingAndAsksALoginForMine() throws Exception
    {
        BackendServer.start();
        MainNewTabActivity2 activity = Robolectric.buildActivity(MainNewTabActivity2.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag(Constants.tabTag[0]) instanceof Fragment1_new);

        MainNewTabActivity2.tabHost.setCurrentTab(2);
        waitFor(() -> fm.findFragmentByTag(Constants.tabTag[2]) != null);
        // The first tab's fragment can still be found by its tag; it is only detached.
        assertTrue(fm.findFragmentByTag(Constants.tabTag[0]).isDetached());
        assertTrue(fm.findFragmentByTag(Constants.tabTag[2]).isVisible());

        MainNewTabActivity2.tabHost.setCurrentTab(3);
        // Tab index 3 is selected, but without a login the host returns to tab 2, which is what
        // the test waits for.
        waitFor(() -> MainNewTabActivity2.tabHost.getCurrentTab() == 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, fm.findFragmentByTag(Constants.tabTag[3]));
    }
}
