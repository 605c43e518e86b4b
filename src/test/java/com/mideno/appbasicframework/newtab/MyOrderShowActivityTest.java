/*
 * Robolectric test that takes MyOrderShowActivity through its full lifecycle and checks the title
 * bar text, then clicks the left header button and expects the activity to be finishing.
 */
package com.mideno.appbasicframework.newtab;

import android.widget.TextView;

import com.mideno.appbasicframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOrderShowActivityTest
{
    @Test
    public void showsMyOrdersAndClosesOnBack()
    {
        MyOrderShowActivity activity = Robolectric.buildActivity(MyOrderShowActivity.class).setup().get();
        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        // The left header button works as back, so one click must leave the activity finishing.
        activity.findViewById(R.id.head_left_btnTow).performClick();
        assertTrue(activity.isFinishing());
    }
}
