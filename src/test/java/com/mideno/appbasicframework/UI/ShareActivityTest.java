package com.mideno.appbasicframework.UI;

import android.content.Intent;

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
        assertEquals(link, lastLoaded((BridgeWebView) activity.findViewById(R.id.bridgeWebView)));

        activity.findViewById(R.id.head_right_btnTow).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        activity.findViewById(R.id.head_left_btnTow).performClick();
        assertTrue(activity.isFinishing());
    }
}
