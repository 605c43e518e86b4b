/*
 * Builds the data screen and checks that the title bar is visible and that the logo image sits two
 * levels inside layout_body.
 */
package com.mideno.appbasicframework.UI;

import android.view.View;

import com.mideno.appbasicframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest
{
    @Test
    public void opensWithTheLogoUnderTheTitleBar()
    {
        DataActivity activity = Robolectric.buildActivity(DataActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_titlebar).getVisibility());
        assertEquals(activity.layout_body, activity.findViewById(R.id.imageView2).getParent().getParent());
    }
}
