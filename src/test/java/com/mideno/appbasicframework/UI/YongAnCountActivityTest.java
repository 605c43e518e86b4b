package com.mideno.appbasicframework.UI;

import android.content.Intent;
import android.widget.Button;

import com.github.lzyzsd.jsbridge.view.BridgeWebView;
import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.MyAppLication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.mideno.appbasicframework.TestSupport.lastLoaded;
import static com.mideno.appbasicframework.TestSupport.pageOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YongAnCountActivityTest
{
    /**
     * Builds the screen with the given URL in dataStr and runs it through setup.
     */
    private YongAnCountActivity open(String url)
    {
        return Robolectric.buildActivity(YongAnCountActivity.class, new Intent().putExtra("dataStr", url)).setup().get();
    }

    @Test
    public void loadsDataStrAndSendsPaymentLinksToTheirApps()
    {
        YongAnCountActivity activity = open(Constants.URL_CARPOLICY);
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.bridgeWebView);
        assertEquals(Constants.URL_CARPOLICY, lastLoaded(web));
        assertEquals("关闭", ((Button) activity.findViewById(R.id.head_right_btnOne)).getText().toString());

        for (String link : new String[] {"alipays://platformapi/startApp?appId=10000011", "weixin://wap/pay?prepayid=W1"})
        {
            pageOpens(web, link);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link, started.getDataString());
        }
        pageOpens(web, Constants.URL_SHORT);
        assertEquals(Constants.URL_SHORT, lastLoaded(web));
        // A null next activity shows that the server URL was loaded in place instead of being
        // handed to another app.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backStepsPopPolicyCountPlusOneScreensWithTheDialog()
    {
        MyAppLication app = MyAppLication.getInstance();
        YongAnCountActivity first = open(Constants.URL_NOCARPOLICY), second = open(Constants.URL_CARPOLICY);
        // getActivityNum is read after both screens are open, so the drop checked below is
        // measured from this count.
        int screens = app.getActivityNum();
        // With POLICYMUN2 at 1 and startCal true, back from second finishes 1 + 1 = 2 screens,
        // which are second and first.
        Constants.POLICYMUN2 = 1;
        Constants.startCal = true;
        second.findViewById(R.id.head_left_btnTow).performClick();
        assertTrue(first.isFinishing() && second.isFinishing());
        assertEquals(screens - 2, app.getActivityNum());
        // Both statics are reset after the pop, so later screens start again from 0 and false.
        assertEquals(0, Constants.POLICYMUN2);
        assertFalse(Constants.startCal);

        YongAnCountActivity third = open(Constants.URL_SHORT);
        // exit shows a confirmation dialog; btn_pos leaves the screen open.
        third.exit(third);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertFalse(third.isFinishing());
        third.exit(third);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertTrue(third.isFinishing());
        // third added one to the count and finishing it removed one, so the count is back to two
        // below the start.
        assertEquals(screens - 2, app.getActivityNum());
    }
}
