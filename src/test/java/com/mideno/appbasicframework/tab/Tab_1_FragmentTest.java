/*
 * Tests the home tab, Tab_1_Fragment, inside a running MainTabActivity. It checks the city label
 * set by setCity, the bell image driven by newMessage and by the push broadcast, and the links and
 * bridge calls that start other screens. It also checks pop and metaRefresh handling, a picked
 * picture returned through the bridge as Base64, and results from screens the tab opened. It ends
 * with the retry panel and its progress dialog, and with pull to refresh. The two static helpers
 * are also used by TabPagesTest.
 */
package com.mideno.appbasicframework.tab;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.MediaPlayerActivity;
import com.mideno.appbasicframework.common.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static com.mideno.appbasicframework.TestSupport.pageOpens;
import static com.mideno.appbasicframework.TestSupport.pageSends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Tab_1_FragmentTest
{
    /**
     * Returns the resource id the bell image was made from, using Robolectric's record of the
     * drawable's source, so tests can tell the lit bell from the plain one.
     */
    static int bell(View page)
    {
        return shadowOf(((ImageView) page.findViewById(R.id.head_right_btnTow)).getDrawable()).getCreatedFromResId();
    }

    static String popTo(String url)
    {
        // Builds a popToPreView payload with popLevel 0, needRefresh "1" and the given URL.
        // TabPagesTest changes popLevel by replacing this exact text, so its spelling must stay as
        // it is.
        return "{\"resultCode\":\"1\",\"requestObject\":{\"popLevel\":0,\"needRefresh\":\"1\",\"url\":\"" + url + "\"}}";
    }

    @Test
    public void homePageFollowsItsMessagesLinksAndTheBell() throws Exception
    {
        MainTabActivity activity = MainTabActivityTest.start();
        Tab_1_Fragment home = (Tab_1_Fragment) MainTabActivityTest.tab(activity, 0);
        BridgeWebView web = home.bridgeWebView;
        View page = home.getView();
        pageSends(web, "setCity", "{\"city\":\"乌鲁木齐市\"}");
        // The five-character city name is cut to its first four characters, followed by two dots
        // and a space.
        assertEquals("乌鲁木齐.. ", ((TextView) page.findViewById(R.id.head_left_btnOne)).getText().toString());

        // A count of 3 lights the bell, and a count of 0 brings back the plain image.
        pageSends(web, "newMessage", "{\"number\":\"3\"}");
        assertEquals(R.drawable.lingdang_hig, bell(page));
        pageSends(web, "newMessage", "{\"number\":\"0\"}");
        assertEquals(R.drawable.lingdang, bell(page));
        // The push broadcast is delivered through the main looper, so the looper is idled before
        // the bell is checked.
        activity.sendBroadcast(new Intent(Constants.ISPUSH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.lingdang_hig, bell(page));
        // Tapping the bell opens the message page and resets the image to the plain bell.
        page.findViewById(R.id.head_right_btnTow).performClick();
        assertEquals(Constants.URL_MESSAGE, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals(R.drawable.lingdang, bell(page));

        pageOpens(web, Constants.URL + "page/login.jsp");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Constants.URL_LOGIN, login.getStringExtra("dataStr"));
        pageOpens(web, Constants.URL + "app/list.do");
        // This link starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        pageOpens(web, Constants.URL_PRODUCTLIST);
        assertEquals(Constants.URL_PRODUCTLIST, shadowOf(activity).getNextStartedActivity().getStringExtra("dataStr"));
        pageSends(web, "mediaPlayer", "{\"url\":\"" + Constants.URL + "video/a.mp4\"}");
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Constants.URL + "video/a.mp4", player.getStringExtra("url"));

        // A level-0 pop loads URL_SHORT into this same view, and metaRefresh then brings back the
        // tab's own URL.
        pageSends(web, "popToPreView", popTo(Constants.URL_SHORT));
        assertEquals(Constants.URL_SHORT, lastLoaded(web));
        pageSends(web, "metaRefresh", "{}");
        assertEquals(Constants.URL_TABONE, lastLoaded(web));
    }

    @Test
    public void cameraPictureAndScreenResultsReachTheHomePage() throws Exception
    {
        MainTabActivity activity = MainTabActivityTest.start();
        Tab_1_Fragment home = (Tab_1_Fragment) MainTabActivityTest.tab(activity, 0);
        BridgeWebView web = home.bridgeWebView;
        pageSends(web, "camera", "{\"id\":\"photo1\"}");
        // The camera message first shows a choice dialog, and its positive button leads to the
        // ACTION_PICK intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(activity.getCacheDir(), "p.jpg");
        Files.write(picture.toPath(), "abc".getBytes());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String js = lastLoaded(web);
        // The bridge answer is a javascript call. The JSON between the first opening parenthesis
        // and the last character is its argument.
        JSONObject answer = new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
        assertEquals("page_1", answer.getString("responseId"));
        // The picture's three bytes, abc, come back Base64-encoded as YWJj, inside a data string
        // tagged with responseId page_1.
        assertEquals("YWJj", new JSONObject(answer.getString("data")).getString("fileString"));

        pageOpens(web, Constants.URL + "page/login.jsp");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(1, MainTabActivityTest.reloads(web));
        pageOpens(web, Constants.URL_PRODUCTLIST);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1003, new Intent().putExtra("jsUrl", Constants.URL_SHORT));
        assertEquals(Constants.URL_SHORT, lastLoaded(web));

        // Even after moving to URL_SHORT, the retry below loads URL_TABONE, the tab's own page.
        web.getWebViewClient().onReceivedError(web, -2, "offline", Constants.URL_SHORT);
        View network = home.getView().findViewById(R.id.layout_Network);
        assertEquals(View.VISIBLE, network.getVisibility());
        home.getView().findViewById(R.id.imageRefresh).performClick();
        assertEquals(View.GONE, network.getVisibility());
        assertEquals(Constants.URL_TABONE, lastLoaded(web));
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The retry shows a cancelable ProgressDialog, which onPageFinished dismisses once the
        // looper runs.
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing() && shadowOf(spinner).isCancelable());
        web.getWebViewClient().onPageFinished(web, Constants.URL_TABONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spinner.isShowing());
        pageSends(web, "popToPreView", popTo(Constants.URL_SHORT));
        View pull = home.getView().findViewById(R.id.pullToRefreshWebView);
        // A touch goes down at y 10, moves to y 400 and is released there. This pull-down drag
        // makes the tab reload URL_TABONE even though URL_SHORT was showing.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
        assertEquals(Constants.URL_TABONE, lastLoaded(web));
    }
}
