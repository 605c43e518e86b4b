/*
 * Checks how tabs 1 to 4 of MainTabActivity react to bridge messages and to links their pages
 * open. It reuses the helpers from MainTabActivityTest and the popTo payload builder from
 * Tab_1_FragmentTest. The tests cover loading a tab's own URL again on retry and on metaRefresh,
 * and the links that start NewPageActivity, LoginActivity, the dialer or the settings screen. They
 * also cover logout, results returned to tab 4, and a pop with level 1 that finishes the host and
 * passes a URL back in its result.
 */
package com.mideno.appbasicframework.tab;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.UI.SetingActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static com.mideno.appbasicframework.TestSupport.pageOpens;
import static com.mideno.appbasicframework.TestSupport.pageSends;
import static com.mideno.appbasicframework.tab.MainTabActivityTest.start;
import static com.mideno.appbasicframework.tab.MainTabActivityTest.reloads;
import static com.mideno.appbasicframework.tab.MainTabActivityTest.tab;
import static com.mideno.appbasicframework.tab.MainTabActivityTest.web;
import static com.mideno.appbasicframework.tab.Tab_1_FragmentTest.popTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabPagesTest
{
    @Test
    public void productAndOrderTabsReloadTheirOwnPageOnRetryAndMetaRefresh() throws Exception
    {
        MainTabActivity activity = start();
        // pages[i - 1] is the URL that tab i must return to: tab 1 maps to URL_TABTWO and tab 2 to
        // URL_TABTHREE.
        String[] pages = {Constants.URL_TABTWO, Constants.URL_TABTHREE};
        for (int i = 1; i <= 2; i++)
        {
            ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(i);
            BridgeWebView web = web(activity, i);
            // A pop with level 0 and needRefresh loads URL_SHORT into the same web view, so the
            // retry below must move it back to the tab's own page.
            pageSends(web, "popToPreView", popTo(Constants.URL_SHORT));
            tab(activity, i).getView().findViewById(R.id.imageRefresh).performClick();
            assertEquals(pages[i - 1], lastLoaded(web));
            // The test leaves the page again, so the metaRefresh check can't pass on the URL that
            // the retry just loaded.
            pageSends(web, "popToPreView", popTo(Constants.URL_SHORT));
            pageSends(web, "metaRefresh", "{}");
            assertEquals(pages[i - 1], lastLoaded(web));
        }
    }

    @Test
    public void productOrderAndMineTabsFollowTheirOwnLinkRules() throws Exception
    {
        MainTabActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
        host.setCurrentTab(1);
        // On tab 1 the login page link starts NewPageActivity and passes URL_LOGIN as dataStr.
        pageOpens(web(activity, 1), Constants.URL + "page/login.jsp");
        Intent next = shadow.getNextStartedActivity();
        assertEquals(NewPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.URL_LOGIN, next.getStringExtra("dataStr"));

        host.setCurrentTab(2);
        // Opening the tab's own URL reloads the web view in place, which reloads counts as one.
        pageOpens(web(activity, 2), Constants.URL_TABTHREE);
        assertEquals(1, reloads(web(activity, 2)));
        // On tab 2 this link starts LoginActivity and carries the link in dataStr.
        pageOpens(web(activity, 2), Constants.URL_CARPOLICY);
        next = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.URL_CARPOLICY, next.getStringExtra("dataStr"));

        host.setCurrentTab(3);
        pageOpens(web(activity, 3), "tel:10086");
        next = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:10086", next.getDataString());
        pageOpens(web(activity, 3), Constants.URL + "mideno/setting");
        assertEquals(SetingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A username is stored first, so the test can see logout clear it to the empty string.
        Utility.addSharedPreferences(activity, "username", "agent01");
        pageSends(web(activity, 3), "loginOut", "{}");
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Utility.getSharedPreferences(activity, "username"));
    }

    @Test
    public void lifeTabGetsTheResultsOfTheScreensItOpens() throws Exception
    {
        MainTabActivity activity = start();
        // Tab 4 is reached through a selectTabBar message from the home page, the same path a page
        // would take.
        pageSends(web(activity, 0), "selectTabBar", "{\"index\":4}");
        BridgeWebView web = web(activity, 4);
        pageOpens(web, Constants.URL_LOGIN + "?back=tab5");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // RESULT_OK from the login screen makes the tab reload its page once.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(1, reloads(web));

        pageOpens(web, Constants.URL_PRODUCTLIST);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constants.URL_PRODUCTLIST, page.getStringExtra("url"));
        // Result code 1003 with a jsUrl extra makes the tab load that URL.
        shadowOf(activity).receiveResult(page, 1003, new Intent().putExtra("jsUrl", Constants.URL_SHORT));
        assertEquals(Constants.URL_SHORT, lastLoaded(web));
    }

    @Test
    public void tabsPoppedWithARefreshHandTheAddressToTheScreenBelow() throws Exception
    {
        // Each of tabs 1, 2 and 4 gets a new activity, because a level-1 pop finishes the activity
        // it runs in.
        for (int i : new int[]{1, 2, 4})
        {
            MainTabActivity activity = start();
            // Selects tab i through the activity's static handler before the page sends its
            // message.
            MainTabActivity.defaultMainTabHandler.setTab(i);
            // popLevel is raised from 0 to 1, which goes past the tab host. The activity finishes
            // with result 1003 and jsUrl set to URL_SHORT.
            pageSends(web(activity, i), "popToPreView", popTo(Constants.URL_SHORT).replace("\"popLevel\":0", "\"popLevel\":1"));
            assertTrue(activity.isFinishing());
            assertEquals(1003, shadowOf(activity).getResultCode());
            assertEquals(Constants.URL_SHORT, shadowOf(activity).getResultIntent().getStringExtra("jsUrl"));
        }
    }
}
