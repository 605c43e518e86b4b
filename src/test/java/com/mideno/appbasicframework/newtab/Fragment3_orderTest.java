/*
 * Checks Fragment3_order when loginData "{}" and certification "1" are stored before the page is
 * built. In that state the car orders row opens URL_CARPOLICY directly, and the search button
 * reads userId at the moment of the tap.
 */
package com.mideno.appbasicframework.newtab;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment3_orderTest
{
    @Test
    public void opensTheCarOrdersOfACertifiedUser()
    {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty login object is enough to pass the login check for this row.
        Utility.addSharedPreferences(activity, "loginData", "{}");
        Utility.addSharedPreferences(activity, "certification", "1");
        Fragment3_order orders = new Fragment3_order();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        assertEquals("我的订单", ((TextView) orders.layouView.findViewById(R.id.head_title)).getText().toString());

        // No dialog comes up for a logged-in, certified user, so the click starts the page at
        // once.
        orders.layouView.findViewById(R.id.rl_order_car).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constants.URL_CARPOLICY, started.getStringExtra("dataStr"));

        // The search is of the user logged in at the tap.
        Utility.addSharedPreferences(activity, "userId", "1003");
        orders.layouView.findViewById(R.id.head_right_btnTow).performClick();
        assertEquals(Constants.URL_SEARCH + "1003", shadowOf(activity).getNextStartedActivity().getStringExtra("dataStr"));
    }
}
