/*
 * Checks the guide screen. With its permissions granted it has three pages, the next button shows
 * only on the last one, and clicking that button starts MainNewTabActivity and finishes the guide.
 * If any one requested permission is refused, the guide closes and shows a toast asking for the
 * permissions.
 */
package com.mideno.appbasicframework.UI;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.newtab.MainNewTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest
{
    @Test
    public void threePagesAndTheLastPagesButtonOpensTheMainScreen()
    {
        // Grants these seven permissions up front, so the refusal path is not taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_vp);
        Button next = (Button) activity.findViewById(R.id.btn_next);
        assertEquals(3, pager.getAdapter().getCount());
        // The button starts out hidden on the first page.
        assertEquals(View.GONE, next.getVisibility());
        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(MainNewTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedPermissionClosesTheGuide()
    {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Reads the request the guide made during setup, so the answer below uses its own request
        // code and permission list.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] grants = new int[request.requestedPermissions.length];
        Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        // Denies only the second permission. One refusal among grants is enough to close the
        // guide.
        grants[1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        assertTrue(activity.isFinishing());
        assertEquals("请允许系统申请权限!", ShadowToast.getTextOfLatestToast());
    }
}
