/*
 * Calls UMShare.showShare on a plain activity. It checks that a chooser is started around a send
 * intent that has the title as subject and the text followed by the link as body.
 */
package com.mideno.appbasicframework.common;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UMShareTest
{
    @Test
    public void sharesTitleTextAndLinkThroughTheShareSheet()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UMShare(activity).showShare(activity, "安心意外险", "全年意外保障", Constants.URL_PRODUCTDETAIL + "P001", Constants.URL + "image/p1.png");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("安心意外险", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text and the link are joined by one newline, and the image URL does not appear in
        // the text.
        assertEquals("全年意外保障\n" + Constants.URL_PRODUCTDETAIL + "P001", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
