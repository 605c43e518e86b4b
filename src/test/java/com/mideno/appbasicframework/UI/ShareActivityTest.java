/*
 * Opens the share screen with a link in dataStr and checks its frame and its actions. The page
 * loads in the body, below a title bar that shows the share button and hides the network-error
 * layout. The page title becomes the bar's title. The share button starts a chooser around an
 * ACTION_SEND whose text ends with the link, and the left button finishes the screen.
 */
package com.mideno.appbasicframework.UI;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest
{
    @Test
    public void sharesTheGivenLink()
    {
        String link = Constants.URL + "page/inviteFriends.html?id=1001";
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("dataStr", link)).setup().get();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.bridgeWebView);
        assertEquals(link, lastLoaded(web));
        // ShareBaseActivity's frame: the title bar with the share button over the page in the body
        assertEquals(activity.findViewById(R.id.layout_body), web.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.head_right_btnTow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_Network).getVisibility());
        // The chrome client's title callback is called directly, as the page reporting its title
        // would call it.
        web.getWebChromeClient().onReceivedTitle(web, "邀请好友");
        assertEquals("邀请好友", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());

        activity.findViewById(R.id.head_right_btnTow).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The check uses endsWith instead of equals, so text placed before the link is allowed.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        activity.findViewById(R.id.head_left_btnTow).performClick();
        assertTrue(activity.isFinishing());
    }
}
