/*
 * Tests MainTabActivity, a TabHost whose fragments are found by the tags in Constants.tabTag and
 * whose pages call the activity over the JS bridge. The static helpers are shared with the other
 * tab tests. start resets the app first, tab and web find a tab's fragment and its BridgeWebView,
 * and reloads counts WebView reloads. The tests check the labels of the first four indicators,
 * that each tab loads its URL when shown, that the tab left behind is detached, the exit dialog on
 * back, and tab changes that a page asks for through selectTabBar.
 */
package com.mideno.appbasicframework.tab;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static com.mideno.appbasicframework.TestSupport.pageSends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest
{
    static MainTabActivity start()
    {
        // closeApplication runs before every build, so each test starts from the same app state
        // whichever test ran before it.
        MyAppLication.getInstance().closeApplication();
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    static Fragment tab(MainTabActivity activity, int index)
    {
        // Fragment transactions from tab changes are posted to the main looper. Idling runs them,
        // so the lookup by tag sees the current fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(Constants.tabTag[index]);
    }

    static BridgeWebView web(MainTabActivity activity, int index)
    {
        Fragment fragment = tab(activity, index);
        // The home tab exposes its BridgeWebView as a field, while the other tabs are searched by
        // view id in their layout.
        return index == 0 ? ((Tab_1_Fragment) fragment).bridgeWebView : (BridgeWebView) fragment.getView().findViewById(R.id.bridgeWebView);
    }

    static int reloads(BridgeWebView web)
    {
        // Reads the shadow of the WebView that getView returns and counts its reload calls.
        return shadowOf((android.webkit.WebView) web.getView()).getReloadInvocations();
    }

    @Test
    public void showsFourIndicatorsAndTheTabsAndAsksBeforeExit()
    {
        MainTabActivity activity = start();
        TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
        for (int i = 0; i < 4; i++)
            assertEquals(Constants.tabText[i], ((TextView) ((ViewGroup) shadowOf(shadowOf(host).getSpecByTag(Constants.tabTag[i])).getIndicatorAsView()).getChildAt(1)).getText().toString());
        assertEquals(R.id.realtabcontent, ((View) tab(activity, 0).getView().getParent()).getId());
        assertEquals(Constants.URL_TABONE, lastLoaded(web(activity, 0)));

        host.setCurrentTab(3);
        assertEquals(Constants.URL_TABFOUR, lastLoaded(web(activity, 3)));
        // Switching away detaches the previous tab's fragment, and it stays findable by its tag.
        assertTrue(tab(activity, 0).isDetached());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您确定要退出应用吗？", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // Back only shows the confirm dialog and does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageSwitchesToTheTabAskedForAndTheHostStaysOpen() throws Exception
    {
        MainTabActivity activity = start();
        TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
        pageSends(web(activity, 0), "selectTabBar", "{\"index\":2}");
        assertFalse(activity.isFinishing());
        assertEquals(2, host.getCurrentTab());
        assertEquals(Constants.URL_TABTHREE, lastLoaded(web(activity, 2)));

        // Index 4 is the fifth tab. It loads its URL when first shown, and leaving tab 2 detaches
        // that tab.
        pageSends(web(activity, 2), "selectTabBar", "{\"index\":4}");
        assertEquals(Constants.URL_TABFIVE, lastLoaded(web(activity, 4)));
        assertTrue(tab(activity, 2).isDetached());

        // Going back to tab 2 attaches its fragment again and detaches tab 4.
        pageSends(web(activity, 4), "selectTabBar", "{\"index\":2}");
        assertTrue(tab(activity, 4).isDetached());
        assertFalse(tab(activity, 2).isDetached());
        assertFalse(activity.isFinishing());
    }
}
