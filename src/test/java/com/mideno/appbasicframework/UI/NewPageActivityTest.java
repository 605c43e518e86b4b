/*
 * Opens the bridged web page screen, either with a URL and a title or with a dataStr URL, and
 * checks what it loads and shows. Messages from the page are sent through the TestSupport helpers.
 * A popToPreView message sets a result that carries the refresh URL and then finishes the screen.
 * A followed link is loaded in the same web view.
 */
package com.mideno.appbasicframework.UI;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static com.mideno.appbasicframework.TestSupport.pageOpens;
import static com.mideno.appbasicframework.TestSupport.pageSends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPageActivityTest
{
    @Test
    public void showsTheGivenPageAndPopsBackWithARefreshUrl() throws Exception
    {
        String page = Constants.URL_PRODUCTDETAIL + "P001";
        NewPageActivity activity = Robolectric.buildActivity(NewPageActivity.class,
                new Intent().putExtra("url", page).putExtra("title", "产品详情")).setup().get();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.bridgeWebView);
        // The loaded URL equals the extra, so the page URL is passed through to the web view
        // unchanged.
        assertEquals(page, lastLoaded(web));
        assertEquals("产品详情", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());

        // The popToPreView handler gets a JSON request with popLevel 1, needRefresh "1" and a url.
        // The screen answers with result code 1003 and hands the url back under jsUrl.
        pageSends(web, "popToPreView", "{\"resultCode\":\"1\",\"requestObject\":{\"popLevel\":1,\"needRefresh\":\"1\",\"url\":\"" + Constants.URL_TABONE + "\"}}");
        assertEquals(1003, shadowOf(activity).getResultCode());
        assertEquals(Constants.URL_TABONE, shadowOf(activity).getResultIntent().getStringExtra("jsUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensTheDataStrPageFollowsALinkAndGoesBack() throws Exception
    {
        String page = Constants.URL + "page/policy.html?id=7";
        // Here the URL comes in the dataStr extra instead of url, and no title is given.
        NewPageActivity activity = Robolectric.buildActivity(NewPageActivity.class, new Intent().putExtra("dataStr", page)).setup().get();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.bridgeWebView);
        assertEquals(page, lastLoaded(web));
        // A link followed in the page stays in this web view instead of opening a new screen.
        pageOpens(web, Constants.URL_TABONE);
        assertEquals(Constants.URL_TABONE, lastLoaded(web));
        // A tap on head_left_btnTow finishes the screen.
        activity.findViewById(R.id.head_left_btnTow).performClick();
        assertTrue(activity.isFinishing());
    }
}
