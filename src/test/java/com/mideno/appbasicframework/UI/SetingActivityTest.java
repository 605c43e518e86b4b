/*
 * Exercises the settings screen row by row. The version row, with isNewer false and a stored
 * download URL, starts UpdateService. Running that service by hand downloads the APK from the
 * local BackendServer to external storage, broadcasts a finished status and opens the package
 * installer through a FileProvider URI. The other rows clear the cache and show its new size,
 * switch push delivery off and back on, open the about screen with the version, and open the
 * feedback page URL.
 */
package com.mideno.appbasicframework.UI;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.mideno.appbasicframework.R;
import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.server.BackendServer;
import com.mideno.appbasicframework.service.UpdateService;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.mideno.appbasicframework.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private String text(SetingActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void versionRowDownloadsTheNewApk() throws Exception
    {
        BackendServer.start();
        // The download writes to external storage, so the shadow reports that storage as mounted
        // before the service runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Utility.addSharedPreferences(app, "isNewer", false);
        Utility.addSharedPreferences(app, "downloadurl", Constants.URL + "app/download/app.apk");
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // The row shows "V " followed by the app's versionName, which is 1.0 here.
        assertEquals("V 1.0", text(activity, R.id.textview_banbencode));

        activity.findViewById(R.id.banbenxinxi).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The recorded intent is fed to a service built here, because Robolectric only records
        // service starts; the flags are 0 and the start id is 1.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The download runs asynchronously, so the test polls the broadcasts until the status
        // broadcast arrives.
        waitFor(() -> downloaded() != null);
        assertEquals("1", downloaded());
        File apk = new File(Environment.getExternalStorageDirectory(), "Examplecorp/Cache/XueBa/Download/app.apk");
        // An APK is a zip archive, so its first two bytes must be the ASCII "PK" that opens a zip
        // header.
        assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), 0, 2, "US-ASCII"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.mideno.appbasicframework.fileprovider/external/Examplecorp/Cache/XueBa/Download/app.apk", install.getDataString());
    }

    /**
     * Scans every broadcast sent so far and returns the data extra of the first one whose action
     * is "GB001", or null while none has been sent.
     */
    private String downloaded()
    {
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if ("GB001".equals(sent.getAction()))
                return sent.getStringExtra("data");
        return null;
    }

    @Test
    public void cachePushAboutAndFeedbackRows() throws Exception
    {
        // 3072 zero bytes in the cache directory make 3 KB, which is shown with two decimals as
        // "3.00KB".
        Files.write(new File(app.getCacheDir(), "page.html").toPath(), new byte[3072]);
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();
        assertEquals("3.00KB", text(activity, R.id.textview_size));
        // Cleaning deletes the file itself, and the size shown drops to "0.00KB".
        activity.findViewById(R.id.clean_save).performClick();
        assertEquals("0.00KB", text(activity, R.id.textview_size));
        assertFalse(new File(app.getCacheDir(), "page.html").exists());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first tap turns push off and stores isOpenPush as false, so a delivered message
        // posts no notification. The second tap turns push back on, and the same message then
        // posts one.
        activity.findViewById(R.id.toggleButton_send).performClick();
        assertFalse(Utility.getSharedPreferences(app, "isOpenPush", true));
        String push = "{\"display_type\":\"notification\",\"title\":\"新消息\",\"text\":\"保单已生效\"}";
        PushAgent.getInstance(app).deliver(push);
        assertEquals(0, shadowOf(notifications).size());
        activity.findViewById(R.id.toggleButton_send).performClick();
        PushAgent.getInstance(app).deliver(push);
        assertEquals(1, shadowOf(notifications).size());

        activity.findViewById(R.id.guanyuwomen).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is fed to a built AboutUseActivity, because Robolectric only records
        // the start.
        AboutUseActivity aboutUse = Robolectric.buildActivity(AboutUseActivity.class, about).setup().get();
        assertEquals("版本 1.0", ((TextView) aboutUse.findViewById(R.id.about_version)).getText().toString());

        activity.findViewById(R.id.wentifankui).performClick();
        // Feedback opens a screen whose url extra holds the suggestions page under the server URL.
        assertEquals(Constants.URL + "app/setting/suggestions.jsp", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
