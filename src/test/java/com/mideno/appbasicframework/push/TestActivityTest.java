/*
 * Starts TestActivity under Robolectric and checks the text of the view it shows.
 */
package com.mideno.appbasicframework.push;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest
{
    @Test
    public void opensShowingItsText()
    {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The TextView is reached by position, as child 0 of the root content frame, so it must be
        // the first view set as content.
        TextView text = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("nima", text.getText().toString());
    }
}
