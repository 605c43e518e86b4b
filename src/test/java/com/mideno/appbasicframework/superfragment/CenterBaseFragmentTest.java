/*
 * Repeats the base-activity checks for the fragment base class, using Tab_1_Fragment inside a
 * plain FragmentActivity. The tab's header shows the right button and hides the left one. Its
 * BridgeWebView is the inner view of a PullToRefreshWebView in the body, and it loads the first
 * tab's URL when created. A load error shows the network panel, and the refresh image hides it and
 * loads that URL again.
 */
package com.mideno.appbasicframework.superfragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.handmark.pulltorefresh.view.PullToRefreshWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.tab.Tab_1_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CenterBaseFragmentTest
{
    @Test
    public void aTabShowsTitleBarAndBodyAndTheNetworkPanelUntilRetry()
    {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Tab_1_Fragment tab = new Tab_1_Fragment();
        // commitNow runs the transaction at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.getView(), panel = root.findViewById(R.id.layout_Network), body = root.findViewById(R.id.layout_body);
        assertEquals(View.VISIBLE, root.findViewById(R.id.head_right_btnTow).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.head_left_btnTow).getVisibility());
        BridgeWebView web = ((PullToRefreshWebView) body.findViewById(R.id.pullToRefreshWebView)).getRefreshableView();
        assertEquals(Constants.URL_TABONE, lastLoaded(web));

        web.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", Constants.URL_TABONE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, body.getVisibility());
        // A blank page in between makes the final check prove that the retry loads URL_TABONE
        // itself.
        web.loadUrl("about:blank");
        root.findViewById(R.id.imageRefresh).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(Constants.URL_TABONE, lastLoaded(web));
    }
}
