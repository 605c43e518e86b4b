/*
 * Checks MainNewTabActivity's four tabs: each indicator takes its icon and text from
 * Constants.tabBack and tabText, the home fragment lives in realtabcontent, and the fourth tab
 * needs a login. Selecting that tab while logged out returns to tab 1 and starts LoginActivity. A
 * login result with loginType "2" leaves tab 1 in place, while loginType "1" with stored login
 * data shows the mine fragment. The back key then raises the exit dialog.
 */
package com.mideno.appbasicframework.newtab;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainNewTabActivityTest
{
    // Robolectric's TabHost keeps the tabs itself: a tap on an indicator is setCurrentTab.
    @Test
    public void fourTabsTheFourthBehindLoginAndBackAsksToExit() throws Exception
    {
        BackendServer.start();
        MainNewTabActivity activity = Robolectric.buildActivity(MainNewTabActivity.class).setup().get();
        TabHost host = MainNewTabActivity.tabHost;
        for (int i = 0; i < 4; i++)
        {
            // The indicator view is read from the shadow's tab spec, where child 0 is the icon and
            // child 1 is the label.
            RelativeLayout tab = (RelativeLayout) ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(host).getSpecByTag(Constants.tabTag[i]))).getIndicatorAsView();
            // getCreatedFromResId gives the drawable's resource id, which is compared with the
            // tab's icon resource.
            assertEquals(Constants.tabBack[i], shadowOf(((ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId());
            assertEquals(Constants.tabText[i], ((TextView) tab.getChildAt(1)).getText().toString());
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(R.id.realtabcontent, fm.findFragmentByTag("home").getId());

        host.setCurrentTab(1);
        // Tab 3 is selected after tab 1, so the bounce goes back to 1 and the mine fragment is
        // never created.
        host.setCurrentTab(3);
        waitFor(() -> host.getCurrentTab() == 1);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(fm.findFragmentByTag("product").isVisible() && fm.findFragmentByTag("mine") == null);
        // 1008 is the request code the result is delivered with, and loginType "2" keeps tab 1.
        shadowOf(activity).receiveResult(login, 1008, new Intent().putExtra("loginType", "2"));
        waitFor(() -> true);
        assertEquals(1, host.getCurrentTab());

        host.setCurrentTab(3);
        waitFor(() -> true);
        Utility.addSharedPreferences(activity, "loginData", "{\"result\":\"yes\",\"logininfo\":{\"id\":\"1001\",\"loginName\":\"agent01\"}}");
        // This result answers the login started by the second selection of tab 3. With login data
        // stored and loginType "1", tab 3 opens with mine visible.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1008, new Intent().putExtra("loginType", "1"));
        waitFor(() -> host.getCurrentTab() == 3 && fm.findFragmentByTag("mine").isVisible());
        assertFalse(fm.findFragmentByTag("product").isVisible());

        // The back key reaches onKeyDown directly as a down event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("您确定要退出应用吗？", ((TextView) exit.findViewById(R.id.txt_msg)).getText().toString());
    }
}
