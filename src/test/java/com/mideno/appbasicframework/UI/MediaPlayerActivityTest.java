/*
 * Starts the media player screen under Robolectric with a video URL in the "url" extra. It then
 * checks, through the VideoView shadow, that the player was given that URI, was started and has a
 * controller, and that it fills its parent's height with the title bar hidden. A tap on
 * mediap_btnOne must finish the screen.
 */
package com.mideno.appbasicframework.UI;

import android.content.Intent;
import android.view.View;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.View.MyVideoView;
import com.mideno.appbasicframework.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest
{
    @Test
    public void playsTheGivenVideoWithControls()
    {
        String video = Constants.URL + "video/a.mp4";
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, new Intent().putExtra("url", video)).setup().get();
        MyVideoView player = (MyVideoView) activity.findViewById(R.id.vv_player);
        assertEquals(video, shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // The field is read by name through ReflectionHelpers; a non-null value means a controller
        // was attached to the player.
        assertNotNull(ReflectionHelpers.getField(player, "mMediaController"));
        assertEquals(View.GONE, activity.findViewById(R.id.include_titlebar).getVisibility());
        // Equal heights mean the player was laid out to fill the full height of its parent view.
        assertEquals(((View) player.getParent()).getHeight(), player.getHeight());

        activity.findViewById(R.id.mediap_btnOne).performClick();
        assertTrue(activity.isFinishing());
    }
}
