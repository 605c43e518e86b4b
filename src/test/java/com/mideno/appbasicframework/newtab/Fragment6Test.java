/*
 * Checks that Fragment6, added to a bare FragmentActivity, shows its title 第1个 and contains the
 * sliderlayout view.
 */
package com.mideno.appbasicframework.newtab;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class Fragment6Test
{
    @Test
    public void fragment6ShowsItsPage()
    {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found right after
        // this line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment6()).commitNow();
        assertEquals("第1个", ((TextView) host.findViewById(R.id.head_title)).getText().toString());
        assertNotNull(host.findViewById(R.id.sliderlayout));
    }
}
