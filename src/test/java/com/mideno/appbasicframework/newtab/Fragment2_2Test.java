/*
 * Drives the product library tab of MainNewTabActivity against a local backend whose JSON data a
 * test may edit before the tab opens. openLibrary resets the static selection fields, opens tab 1
 * and waits for the DropDownMenu to hold its content views. It then keeps the menu container and
 * the BridgeWebView in fields for the tests. Choices in the drop-down menus and in the separate
 * filter activity are checked through the URL last loaded into the web view. Page-to-app bridge
 * calls are driven through pageSends and pageOpens, and the After method stops the server each
 * test started.
 */
package com.mideno.appbasicframework.newtab;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.google.gson.JsonArray;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.SlideSelectActivity;
import com.mideno.appbasicframework.UI.SlideSelectActivityTest;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static com.mideno.appbasicframework.TestSupport.pageOpens;
import static com.mideno.appbasicframework.TestSupport.pageSends;
import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment2_2Test
{
    /**
     * Query tail that the list URLs carry for the user. Every field is empty because these tests
     * store no login data before the list loads.
     */
    private static final String USER = "&loginName=&id=&jobNumber=&userType=&userName=";
    private ActivityController<MainNewTabActivity> controller;
    private ViewGroup dropDown;
    private ViewGroup menu;
    private BridgeWebView web;

    @After
    public void stopServer()
    {
        BackendServer.stop();
    }

    /** Opens the product library tab and waits for its menus; the layout is DropDownMenu's: tabs, then list, mask, menus. */
    private void openLibrary() throws Exception
    {
        // The selection fields are static, so a choice left by an earlier test would otherwise
        // appear in the expected list URLs.
        Constants.SELECT_PARAM1 = Constants.SELECT_PARAM2 = Constants.SELECT_PARAM3 = Constants.SELECT_DATA = "";
        BackendServer.start();
        controller = Robolectric.buildActivity(MainNewTabActivity.class).setup();
        MainNewTabActivity.tabHost.setCurrentTab(1);
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("product") != null);
        dropDown = (ViewGroup) controller.get().getSupportFragmentManager().findFragmentByTag("product").getView().findViewById(R.id.dropDownMenu);
        // The content holds three children once the menus exist, with the web view at index 0 and
        // the menu container at index 2.
        waitFor(() -> ((ViewGroup) dropDown.getChildAt(1)).getChildCount() == 3);
        menu = (ViewGroup) ((ViewGroup) dropDown.getChildAt(1)).getChildAt(2);
        web = (BridgeWebView) ((ViewGroup) dropDown.getChildAt(1)).getChildAt(0);
        // Tab titles sit at the even indexes 0, 2, 4 and 6 of the tab strip; the children between
        // them are not checked.
        for (int i = 0; i < 4; i++)
            assertEquals(new String[]{"险种", "公司", "年龄", "筛选"}[i], ((TextView) ((ViewGroup) dropDown.getChildAt(0)).getChildAt(i * 2)).getText().toString());
    }

    @Test
    public void aCompanyChoiceReloadsTheList() throws Exception
    {
        BackendServer.start();
        // Appending copies of the first two kinds gives the second class five kinds, the count the
        // grid check below waits for.
        JsonArray kinds = BackendServer.data.getAsJsonArray("classInfoArr").get(1).getAsJsonObject().getAsJsonArray("subClass");
        kinds.add(kinds.get(0));
        kinds.add(kinds.get(1));
        openLibrary();
        AdapterView<?> classes = (AdapterView<?>) menu.getChildAt(0);
        assertEquals(3, classes.getAdapter().getCount());
        // All five kinds of a class show, not only the grid's first row.
        ((ViewGroup) dropDown.getChildAt(0)).getChildAt(0).performClick();
        // The third row of the class list is the one checked, and its grid must lay out all five
        // kind cells.
        waitFor(() -> classes.getChildCount() == 3 && ((ViewGroup) classes.getChildAt(2).findViewById(R.id.gridview)).getChildCount() == 5);
        AdapterView<?> companies = (AdapterView<?>) menu.getChildAt(1).findViewById(R.id.gridview);
        assertEquals(4, companies.getAdapter().getCount());
        // Company position 2 must select code HX, and the reload keeps every other parameter
        // empty.
        companies.performItemClick(null, 2, 0);
        waitFor(() -> lastLoaded(web).equals(Constants.URL_PRODUCTLIST + "?headCode=&brandCode=&companyCode=HX&minAge=&maxAge=" + USER));
    }

    @Test
    public void aTapOnAClassWithoutKindsNamesTheTab() throws Exception
    {
        BackendServer.start();
        // Emptying subClass leaves the second class with no kinds, so its row has no grid.
        BackendServer.data.getAsJsonArray("classInfoArr").get(1).getAsJsonObject().add("subClass", new JsonArray());
        openLibrary();
        AdapterView<?> classes = (AdapterView<?>) menu.getChildAt(0);
        ((ViewGroup) dropDown.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> classes.getChildCount() == 3);
        // A class with no kinds has no grid to take the tap, so its row takes it.
        View row = classes.getChildAt(2);
        // A down and then an up event at x 20 and the row's vertical middle, both at time 0, make
        // a tap that the list resolves to that row.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            classes.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, row.getTop() + row.getHeight() / 2f, 0));
        // Idling the main looper for a second lets the posted click handling and the menu update
        // run before the tab title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("健康险", ((TextView) ((ViewGroup) dropDown.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aFailedClassAnswerPromptsAndTheSearchAndEyeWaitForTheMenu() throws Exception
    {
        // The replacement handler answers the class request with isSuccess false, so the tab shows
        // the network error toast instead of menus.
        BackendServer.start().createContext("/app/classInfo", exchange -> {
            byte[] failed = "{\"isSuccess\":false,\"requestObject\":\"\"}".getBytes(StandardCharsets.UTF_8);
            // The length given is the byte count of the UTF-8 body, which is what the response
            // header needs.
            exchange.sendResponseHeaders(200, failed.length);
            exchange.getResponseBody().write(failed);
            exchange.close();
        });
        controller = Robolectric.buildActivity(MainNewTabActivity.class).setup();
        MainNewTabActivity.tabHost.setCurrentTab(1);
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        View page = controller.get().getSupportFragmentManager().findFragmentByTag("product").getView();
        EditText search = (EditText) page.findViewById(R.id.et_search);
        // Even with no menus loaded, the search and the eye tap must run without an exception once
        // loginData is "{}". Nothing after the toast is asserted.
        search.setText("意外");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Utility.addSharedPreferences(controller.get(), "loginData", "{}");
        page.findViewById(R.id.iv_eye).performClick();
    }

    @Test
    public void theFilterPageChoiceReloadsTheList() throws Exception
    {
        openLibrary();
        // The filter activity is built on its own, and its finish tap is what makes the open
        // library tab reload.
        SlideSelectActivity filter = Robolectric.buildActivity(SlideSelectActivity.class).setup().get();
        waitFor(() -> ((AdapterView<?>) filter.findViewById(R.id.listview)).getAdapter() != null);
        // Choosing row 1, choice 0 puts typeCode A into the reloaded list URL.
        SlideSelectActivityTest.tapChoice(filter, 1, 0);
        filter.findViewById(R.id.finish).performClick();
        waitFor(() -> lastLoaded(web).equals(Constants.URL_PRODUCTLIST + "?headCode=&brandCode=&brandCode=&name=&minAge=&maxAge=&typeCode=A" + USER));
        // A pause and resume loads the list again, this time with a companyCode parameter in place
        // of the brandCode and name pair.
        controller.pause().resume();
        assertEquals(Constants.URL_PRODUCTLIST + "?headCode=&brandCode=&companyCode=&minAge=&maxAge=&typeCode=A" + USER, lastLoaded(web));

        // The receiver goes with the view that registered it.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(controller.get().getApplication()).hasReceiverForIntent(new Intent("GB003")));
    }

    @Test
    public void shareAgentInfoAndLinksGoThroughThePage() throws Exception
    {
        openLibrary();
        MainNewTabActivity activity = controller.get();
        // The page's share request must end in a system chooser whose wrapped intent has text
        // ending with the shared product URL.
        pageSends(web, "gxShareWxProduct", "{\"title\":\"安心意外险\",\"content\":\"全年保障\",\"shareUrl\":\"" + Constants.URL_PRODUCTDETAIL + "P001\",\"imageUrl\":\"\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.URL_PRODUCTDETAIL + "P001"));

        Utility.addSharedPreferences(activity, "loginData", "{\"result\":\"yes\",\"logininfo\":{\"id\":\"1001\",\"loginName\":\"agent01\"}}");
        pageSends(web, "agentInfor", "");
        // The answer goes back through bridge.receive with the request's responseId page_1. Its
        // data is the logininfo object serialized as a JSON string.
        assertEquals("javascript:bridge.receive({\"responseId\":\"page_1\",\"data\":\"{\\\"id\\\":\\\"1001\\\",\\\"loginName\\\":\\\"agent01\\\"}\"})", lastLoaded(web));

        // A link the page opens starts an activity that carries that URL as dataStr.
        pageOpens(web, Constants.URL_PRODUCTDETAIL + "P003");
        assertEquals(Constants.URL_PRODUCTDETAIL + "P003", shadowOf(activity).getNextStartedActivity().getStringExtra("dataStr"));
    }
}
