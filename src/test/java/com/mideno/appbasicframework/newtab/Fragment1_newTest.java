/*
 * Drives the new home fragment, which MainNewTabActivity hosts under the tag "home", against a
 * local BackendServer. The page fills a carousel, a menu and a product list from three requests
 * and keeps a progress dialog up until all three have answered. Tests hold back the product
 * request through a custom /app/indexProduct context to check that order. The other tests cover
 * refresh, search, menu taps governed by login and certification preferences, label slots, and the
 * message bell driven by an ISPUSH broadcast and a stored push URL.
 */
package com.mideno.appbasicframework.newtab;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imageslidinglib.SliderLayout;
import com.google.gson.JsonArray;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.server.BackendServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment1_newTest
{
    /**
     * Kept so tests can drive the activity through pause, resume, stop and destroy.
     */
    private ActivityController<MainNewTabActivity> controller;
    private MainNewTabActivity activity;
    private View view;

    @After
    public void stopServer()
    {
        BackendServer.stop();
    }

    private void openHome() throws Exception
    {
        BackendServer.start();
        controller = Robolectric.buildActivity(MainNewTabActivity.class).setup();
        activity = controller.get();
        view = ((Fragment1_new) activity.getSupportFragmentManager().findFragmentByTag("home")).layouView;
    }

    /**
     * Finishes a held-back exchange by hand: status 200 with the exact UTF-8 byte length, then
     * close, which completes the response.
     */
    private static void answer(HttpExchange exchange, String body) throws Exception
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private int count(int listId)
    {
        AbsListView list = (AbsListView) view.findViewById(listId);
        // A list with no adapter yet counts as 0, so waits can poll before the answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void homeFillsFromItsThreeAnswersAndClosesTheProgressAfterTheLast() throws Exception
    {
        // The product answer is held back until the carousel and the menu have come.
        AtomicReference<HttpExchange> products = new AtomicReference<>();
        // The handler only saves the exchange, so the product request stays open until the test
        // answers it.
        BackendServer.start().createContext("/app/indexProduct", products::set);
        openHome();
        Dialog progress = ShadowDialog.getLatestDialog();
        SliderLayout slider = (SliderLayout) view.findViewById(R.id.sliderlayout);
        // The carousel and menu have arrived while the product request is still open, so the
        // dialog must still be showing.
        waitFor(() -> products.get() != null && count(R.id.gridview_menu) == 8 && view.findViewById(R.id.iv_add).getVisibility() == View.VISIBLE);
        assertEquals(3, slider.getViewPager().getAdapter().getCount());
        assertTrue(progress.isShowing());

        // The held exchange is answered with the server's own proList, wrapped like a normal
        // response.
        answer(products.get(), "{\"resultCode\":\"1\",\"responseObject\":{\"proList\":" + BackendServer.data.get("proList") + "}}");
        waitFor(() -> count(R.id.main_list_view) == 4);
        assertFalse(progress.isShowing());
        // Entry i of paths is expected on images[i]: each view's loading URI must start with
        // Constants.URL, that path and '_'.
        int[] images = {R.id.img1, R.id.img2, R.id.img4, R.id.img5, R.id.img3};
        String[] paths = {"image/label1.png", "image/label2.png", "image/label3.png", "image/image/label4.do", "image/label5.png"};
        for (int i = 0; i < 5; i++)
            assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view.findViewById(images[i])).startsWith(Constants.URL + paths[i] + "_"));
    }

    @Test
    public void brokenCarouselAndMenuAnswersCountOnceSoTheProgressWaitsForTheProducts() throws Exception
    {
        AtomicReference<HttpExchange> products = new AtomicReference<>();
        BackendServer.start().createContext("/app/indexProduct", products::set);
        // Strings in place of the two lists make both answers unreadable. Each one shows a toast,
        // so two toasts mean both were handled, and the dialog must still wait for the products.
        BackendServer.data.addProperty("carouselList", "broken");
        BackendServer.data.addProperty("buttonList", "broken");
        openHome();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> products.get() != null && ShadowToast.shownToastCount() == 2);
        assertTrue(progress.isShowing());
        answer(products.get(), "{\"resultCode\":\"1\",\"responseObject\":{\"proList\":[]}}");
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void anEmptyAnswerStillClosesTheProgressAndPullToRefreshLoadsAgain() throws Exception
    {
        BackendServer.start();
        JsonArray products = BackendServer.data.getAsJsonArray("proList");
        // The original array is kept before an empty one replaces it, so it can be put back minus
        // its first item for the refresh.
        BackendServer.data.add("proList", new JsonArray());
        openHome();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(0, count(R.id.main_list_view));
        products.remove(0);
        BackendServer.data.add("proList", products);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.main_refresh_layout);
        refresh.setRefreshing(true);
        // Calls the registered refresh listener directly after setRefreshing(true). The wait then
        // needs three products and the spinner turned off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> count(R.id.main_list_view) == 3 && !refresh.isRefreshing());
    }

    @Test
    public void searchOpensTheResultsAndABlankSearchDoesNothing() throws Exception
    {
        openHome();
        EditText search = (EditText) view.findViewById(R.id.et_search_main);
        // Focus is put on the field before the editor actions. A query of only spaces starts no
        // activity, while "意外" opens the search URL with productName.
        shadowOf(activity).setCurrentFocus(search);
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());
        search.setText("意外");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Constants.URL_PRODUCTSEARCH + "?productName=意外", shadowOf(activity).getNextStartedActivity().getStringExtra("dataStr"));
    }

    private String tap(int listId, int position)
    {
        AbsListView list = (AbsListView) view.findViewById(listId);
        list.performItemClick(null, position, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns the started activity's short class name and dataStr, or null when the tap
        // started no activity.
        return started == null ? null : started.getComponent().getShortClassName() + " " + started.getStringExtra("dataStr");
    }

    private String confirm(String message)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // The message text is checked first so the right dialog is pressed; btn_neg must start the
        // page named by the returned string.
        dialog.findViewById(R.id.btn_neg).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getShortClassName() + " " + started.getStringExtra("dataStr");
    }

    @Test
    public void menuTapsFollowTheCertificationRulesAndProductAndLabelTapsOpenTheirPages() throws Exception
    {
        BackendServer.start();
        BackendServer.data.getAsJsonArray("lableList").remove(4);
        openHome();
        waitFor(() -> count(R.id.main_list_view) == 4 && count(R.id.gridview_menu) == 8 && view.findViewById(R.id.iv_add).getVisibility() == View.VISIBLE);
        // Logged out, menu cell 0 opens the product list, while cells 2 and 3 open nothing and ask
        // the user to log in.
        assertEquals(".UI.NewPageActivity " + Constants.URL_HTTP + "/page/productList.html", tap(R.id.gridview_menu, 0));
        assertNull(tap(R.id.gridview_menu, 2));
        assertEquals(".UI.LoginActivity ", confirm("您尚未登录，请前往登录"));
        assertNull(tap(R.id.gridview_menu, 3));
        assertEquals(".UI.LoginActivity ", confirm("您尚未登录，请前往登录"));

        // Stored loginData with certification "0" means logged in but uncertified. Cell 2 opens,
        // cell 3 asks for certification with a URL ending in the userId, and certification "1"
        // lets cell 3 open.
        Utility.addSharedPreferences(activity, "loginData", "{\"result\":\"yes\",\"logininfo\":{\"id\":\"1002\",\"loginName\":\"agent02\"}}");
        Utility.addSharedPreferences(activity, "userId", "1002");
        Utility.addSharedPreferences(activity, "certification", "0");
        assertEquals(".UI.NewPageActivity " + Constants.URL_HTTP + "/page/nonCarPolicy.html", tap(R.id.gridview_menu, 2));
        assertNull(tap(R.id.gridview_menu, 3));
        assertEquals(".UI.NewPageActivity " + Constants.URL_RENZHENG + "1002", confirm("您尚未认证，请前往认证！"));
        Utility.addSharedPreferences(activity, "certification", "1");
        assertEquals(".UI.NewPageActivity " + Constants.URL_HTTP + "/page/carPolicy.html", tap(R.id.gridview_menu, 3));

        assertEquals(".UI.NewPageActivity " + Constants.URL_PRODUCTDETAIL + "P002", tap(R.id.main_list_view, 1));

        // Four labels came: the slot of the fifth opens nothing, the others open their label.
        view.findViewById(R.id.img3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        view.findViewById(R.id.img5).performClick();
        assertEquals(Constants.URL_LABLE + "L4", shadowOf(activity).getNextStartedActivity().getStringExtra("dataStr"));
    }

    @Test
    public void theBellOpensTheMessagesAndFollowsPushedAndAStoredPushOpensOnce() throws Exception
    {
        Constants.loginName = "agent01";
        openHome();
        waitFor(() -> view.findViewById(R.id.iv_add).getVisibility() == View.VISIBLE);
        ImageView bell = (ImageView) view.findViewById(R.id.head_left_btnTow);
        // The broadcast sets the "Pushed" preference to "1" and switches the bell to its message
        // icon; opening the messages sets it back to "0".
        activity.sendBroadcast(new Intent(Constants.ISPUSH));
        waitFor(() -> "1".equals(Utility.getSharedPreferences(activity, "Pushed")));
        assertEquals(R.drawable.lingdang_msg, shadowOf(bell.getDrawable()).getCreatedFromResId());
        view.findViewById(R.id.lingdangv2).performClick();
        assertEquals(Constants.URL_XIAOXI + "agent01", shadowOf(activity).getNextStartedActivity().getStringExtra("dataStr"));
        assertEquals("0", Utility.getSharedPreferences(activity, "Pushed"));

        // A stored pushData URL is opened on resume and the bell returns to its plain icon. The
        // next resume starts nothing, so a stored push opens only once.
        Utility.addSharedPreferences(activity, "pushData", Constants.URL_MESSAGE);
        controller.pause().resume();
        assertEquals(Constants.URL_MESSAGE, shadowOf(activity).getNextStartedActivity().getStringExtra("dataStr"));
        assertEquals(R.drawable.lingdang, shadowOf(bell.getDrawable()).getCreatedFromResId());
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The receiver goes with the fragment.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Constants.ISPUSH)));
    }
}
