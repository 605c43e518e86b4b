/*
 * Tests the base activity's title bar, web body and network-error panel through NewPageActivity,
 * opened with a page URL and a title. It checks the header buttons and that the BridgeWebView sits
 * inside the body layout. A load error must swap the body for the error panel. The refresh image
 * must swap them back and load the same page again.
 */
package com.mideno.appbasicframework.superactivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CenterBaseActivityTest
{
    @Test
    public void showsTitleBarAndBodyAndTheNetworkPanelUntilRetry()
    {
        String page = Constants.URL_PRODUCTDETAIL + "P002";
        NewPageActivity activity = Robolectric.buildActivity(NewPageActivity.class,
                new Intent().putExtra("dataStr", page).putExtra("title", "少儿重疾险")).setup().get();
        View panel = activity.findViewById(R.id.layout_Network), body = activity.findViewById(R.id.layout_body);
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.bridgeWebView);
        assertEquals("少儿重疾险", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.head_left_btnTow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.head_right_btnTow).getVisibility());
        assertEquals(body, web.getParent());
        assertEquals(View.GONE, panel.getVisibility());

        // Calls the WebViewClient directly, the way WebView reports a failed load, here a refused
        // connection.
        web.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", page);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, body.getVisibility());
        // Loading a blank page first means the lastLoaded check below only passes if the retry
        // loads the page URL again.
        web.loadUrl("about:blank");
        activity.findViewById(R.id.imageRefresh).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(page, lastLoaded(web));

        activity.findViewById(R.id.head_left_btnTow).performClick();
        assertTrue(activity.isFinishing());
    }
}
