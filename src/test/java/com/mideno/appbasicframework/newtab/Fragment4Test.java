/*
 * Exercises the account tab Fragment4 inside MainNewTabActivity, using a logged-in, certified
 * agent taken from the backend's users data. The page is the fragment's layouView. tap builds an
 * item view from a list adapter, clicks it and returns the next started activity or null. pull
 * drags the refresh view to reload the menus from the backend. The test then follows the profile
 * display, the menu reload after an error, each menu destination, the certification dialog,
 * logout, and the unregistering of push receivers on destroy.
 */
package com.mideno.appbasicframework.newtab;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.SetingActivity;
import com.mideno.appbasicframework.UI.ShareActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.server.BackendServer;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment4Test
{
    private final Application app = RuntimeEnvironment.getApplication();
    private MainNewTabActivity main;
    private View page;

    @After
    public void tearDown()
    {
        BackendServer.stop();
    }

    private String text(int id)
    {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * getView builds the item view itself, so the click works even for rows the list has not laid
     * out. The position is also passed as the id.
     */
    private Intent tap(int list, int position)
    {
        AbsListView view = (AbsListView) page.findViewById(list);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private String opened(Intent intent)
    {
        return intent.getComponent().getClassName();
    }

    /**
     * Down at y 10, then a move to 400 and an up at 400, all at x 50, make a 390 pixel downward
     * drag on the refresh view.
     */
    private void pull()
    {
        View pull = page.findViewById(R.id.refresh_view);
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
    }

    @Test
    public void accountTabShowsTheUserAndOpensItsMenus() throws Exception
    {
        BackendServer.start();
        // The menu data is edited before the tab is opened, because the page reads it when it
        // loads.
        BackendServer.data.getAsJsonArray("myList").get(7).getAsJsonObject().addProperty("tourl", "/page/my-orders.html");
        String user = BackendServer.data.getAsJsonArray("users").get(0).toString();
        Utility.addSharedPreferences(app, "loginData", "{\"result\":\"yes\",\"logininfo\":" + user + "}");
        Utility.addSharedPreferences(app, "userId", "1001");
        Utility.addSharedPreferences(app, "certification", "1");
        Constants.USERINFO = false;
        // The session cookie is set so that logout can be seen to remove it.
        CookieManager.getInstance().setCookie(Constants.URL, "session=1001");
        ActivityController<MainNewTabActivity> controller = Robolectric.buildActivity(MainNewTabActivity.class).setup();
        main = controller.get();
        MainNewTabActivity.tabHost.setCurrentTab(3);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        page = ((Fragment4) main.getSupportFragmentManager().findFragmentByTag("mine")).layouView;
        waitFor(() -> ((AbsListView) page.findViewById(R.id.gridview_menu)).getAdapter() != null);
        assertEquals("张伟", text(R.id.tv_name));
        assertEquals("13800000001", text(R.id.tv_phone));
        assertEquals("已认证", text(R.id.tv_confirm));
        // The four grid menu entries and the two rows of the first list come from the stored
        // backend data.
        assertEquals(4, ((AbsListView) page.findViewById(R.id.gridview_menu)).getAdapter().getCount());
        assertEquals(2, ((AbsListView) page.findViewById(R.id.my_listview1)).getAdapter().getCount());

        // An error answer (unknown user) prompts and ends the pull, so the next pull loads the menu again.
        JsonObject agent = BackendServer.data.getAsJsonArray("users").get(0).getAsJsonObject();
        // Renaming the agent makes the backend not know the user, which produces the error answer.
        agent.addProperty("loginName", "agent09");
        pull();
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        agent.addProperty("loginName", "agent01");
        // Appending a copy of item 7 raises the grid from four entries to five, a change that
        // shows only after a successful second pull.
        BackendServer.data.getAsJsonArray("myList").add(BackendServer.data.getAsJsonArray("myList").get(7));
        pull();
        waitFor(() -> ((AbsListView) page.findViewById(R.id.gridview_menu)).getAdapter().getCount() == 5);

        assertEquals(MyOrderShowActivity.class.getName(), opened(tap(R.id.gridview_menu, 3)));
        // Position 1 starts nothing and only shows a toast.
        assertNull(tap(R.id.gridview_menu, 1));
        assertEquals("敬请期待，开发中", ShadowToast.getTextOfLatestToast());
        Intent share = tap(R.id.my_listview1, 1);
        assertEquals(ShareActivity.class.getName(), opened(share));
        // The invite and about URLs both end with the stored userId 1001 as id.
        assertEquals(Constants.URL_HTTP + "/page/inviteFriends.html?id=1001", share.getStringExtra("dataStr"));
        assertEquals(Constants.URL_HTTP + "/page/about.html?id=1001", tap(R.id.my_listview2, 0).getStringExtra("dataStr"));
        assertEquals(SetingActivity.class.getName(), opened(tap(R.id.my_listview2, 1)));
        page.findViewById(R.id.user_info).performClick();
        assertEquals(Constants.URL_MYLIST_USERINFO + "1001", shadowOf(main).getNextStartedActivity().getStringExtra("dataStr"));

        Utility.addSharedPreferences(app, "certification", "0");
        // Once certification is "0", this row starts nothing until the dialog's btn_neg button is
        // clicked, which opens the certification page for 1001.
        assertNull(tap(R.id.my_listview1, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals(Constants.URL_RENZHENG + "1001", shadowOf(main).getNextStartedActivity().getStringExtra("dataStr"));

        page.findViewById(R.id.quit_login2).performClick();
        // quit_login2 on its own starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // quit_login clears loginData to an empty string, removes the session cookie and returns
        // the tab host to tab 0. After that, the orders entry at position 3 leads to
        // LoginActivity.
        page.findViewById(R.id.quit_login).performClick();
        assertEquals("", Utility.getSharedPreferences(app, "loginData"));
        assertNull(CookieManager.getInstance().getCookie(Constants.URL));
        assertEquals(0, MainNewTabActivity.tabHost.getCurrentTab());
        assertEquals(LoginActivity.class.getName(), opened(tap(R.id.gridview_menu, 3)));

        // The push receivers of the home and account tabs go with their fragments.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Constants.ISPUSH)));
    }
}
