/*
 * Walks SelfPermission.checkOrRequestPermission through its cases on a plain activity. For
 * storage, the first call returns false and only shows a dialog with the given message; the
 * dialog's btn_neg then requests the whole storage array under REQUEST_CODE_ASK_PERMISSIONS. The
 * camera call passes CAMERA_REQ_PERMISSIONS as its fourth argument, and that value becomes the
 * request code. Once the checked permission is granted, the three-argument call returns true.
 */
package com.mideno.appbasicframework.common;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.mideno.appbasicframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfPermissionTest
{
    @Test
    public void explainsThenAsksAndPassesOnceGranted()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertFalse(SelfPermission.checkOrRequestPermission(activity, storage[1], storage, "请允许存储权限"));
        // No request has been made yet, because the explanation comes before the system request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("请允许存储权限", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        // In this dialog, btn_neg is the button that goes on to the permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(SelfPermission.REQUEST_CODE_ASK_PERMISSIONS, request.requestCode);
        assertArrayEquals(storage, request.requestedPermissions);

        assertFalse(SelfPermission.checkOrRequestPermission(activity, Manifest.permission.CAMERA, new String[] {Manifest.permission.CAMERA}, SelfPermission.CAMERA_REQ_PERMISSIONS));
        assertEquals(SelfPermission.CAMERA_REQ_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).grantPermissions(storage[1]);
        // The call returns true although READ_EXTERNAL_STORAGE was never granted, so only the
        // named permission decides the result.
        assertTrue(SelfPermission.checkOrRequestPermission(activity, storage[1], storage));
    }
}
