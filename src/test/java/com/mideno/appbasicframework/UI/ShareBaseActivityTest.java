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

@RunWith(RobolectricTestRunner.class)
public class ShareBaseActivityTest
{
    @Test
    public void theSharePageShowsItsTitleBarWithTheShareButtonOverTheLinkedPage()
    {
        String link = Constants.URL_LABLE + "L2";
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("dataStr", link)).setup().get();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.bridgeWebView);
        assertEquals(link, lastLoaded(web));
        assertEquals(activity.findViewById(R.id.layout_body), web.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_titlebar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.head_right_btnTow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.head_right_btnOne).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_Network).getVisibility());

        web.getWebChromeClient().onReceivedTitle(web, "健康医疗");
        assertEquals("健康医疗", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
    }
}
