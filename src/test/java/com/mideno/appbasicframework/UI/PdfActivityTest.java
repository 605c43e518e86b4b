/*
 * Builds the PDF screen through its full lifecycle and checks that it set exactly one view as its
 * content, which is the single child of android.R.id.content.
 */
package com.mideno.appbasicframework.UI;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest
{
    @Test
    public void opensItsPage()
    {
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
