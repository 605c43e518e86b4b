/*
 * Checks the order screen Fragment3 in a bare FragmentActivity, where each row tap is routed by
 * the login and certification values stored in shared preferences. The tap helper clicks a row and
 * can confirm the dialog it opens through the btn_neg button. It then returns the next activity
 * started for a result. The test walks from no login, to a login without certification, to a
 * certified user.
 */
package com.mideno.appbasicframework.newtab;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.UI.LoginActivity;
import com.mideno.appbasicframework.UI.NewPageActivity;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment3Test
{
    private FragmentActivity host;

    /**
     * Returns null when the tap started no activity. With confirm set, a dialog is expected to be
     * showing so that its btn_neg button can be clicked.
     */
    private ShadowActivity.IntentForResult tap(int row, boolean confirm)
    {
        host.findViewById(row).performClick();
        if (confirm)
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        return shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void policyPagesNeedLoginThenCertification()
    {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment3()).commitNow();
        assertEquals("我的订单", ((TextView) host.findViewById(R.id.head_title)).getText().toString());

        // No loginData is stored yet, so the row's dialog leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), tap(R.id.rl_order_no, true).intent.getComponent().getClassName());

        Utility.addSharedPreferences(host, "loginData", "{\"requestObject\":{\"id\":\"1002\"}}");
        Utility.addSharedPreferences(host, "userId", "1002");
        Utility.addSharedPreferences(host, "certification", "0");
        ShadowActivity.IntentForResult started = tap(R.id.rl_order_car, true);
        assertEquals(Constants.URL_RENZHENG + "1002", started.intent.getStringExtra("dataStr"));
        // A request code started from a fragment carries the fragment's own code in the low 16
        // bits, with the fragment's index in the upper bits. Masking with 0xffff therefore
        // recovers 1008.
        assertEquals(1008, started.requestCode & 0xffff);

        Utility.addSharedPreferences(host, "certification", "1");
        String[] pages = {Constants.URL_NOCARPOLICY, Constants.URL_CARPOLICY, Constants.URL_SHORT};
        int[] rows = {R.id.rl_order_no, R.id.rl_order_car, R.id.rl_order_short};
        for (int i = 0; i < 3; i++)
        {
            started = tap(rows[i], false);
            assertEquals(NewPageActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(pages[i], started.intent.getStringExtra("dataStr"));
        }

        // The search is of the user who logged in after the page was built.
        assertEquals(Constants.URL_SEARCH + "1002", tap(R.id.head_right_btnTow, false).intent.getStringExtra("dataStr"));

        // This row opens no page and only shows a toast.
        tap(R.id.rl_order_xueping, false);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
