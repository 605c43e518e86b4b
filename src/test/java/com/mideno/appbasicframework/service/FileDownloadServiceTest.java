/*
 * Runs FileDownloadService against the local BackendServer and reads the result code that each run
 * broadcasts. The helper starts the service with apkUrl and fileName extras. It then runs the main
 * looper and scans the recorded broadcasts until a GB001 intent appears. A first download must
 * report "1" and leave a readable zip, and a repeat of the same file must report "2". A missing
 * file, a file name that climbs out of the download folder, and unmounted storage must each report
 * "0".
 */
package com.mideno.appbasicframework.service;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadServiceTest
{
    /** Starts the service for apkUrl and waits for its GB001 broadcast; returns the "data" it carries. */
    private String download(String apkUrl, String fileName) throws Exception
    {
        // Clearing first stops a GB001 left over from an earlier call from being returned again.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.class)
                .putExtra("apkUrl", apkUrl).putExtra("fileName", fileName);
        Robolectric.buildService(FileDownloadService.class, intent).create().startCommand(0, 1);
        // Up to 200 rounds with a 50 ms sleep, about ten seconds, because the broadcast can arrive
        // after startCommand returns.
        for (int i = 0; i < 200; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
                if ("GB001".equals(sent.getAction()))
                    return sent.getStringExtra("data");
            Thread.sleep(50);
        }
        throw new AssertionError("no GB001 broadcast");
    }

    @Test
    public void downloadsTheApkAndReportsEachOutcome() throws Exception
    {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String apk = Constants.URL + "app/download/app.apk";
        File saved = new File(Environment.getExternalStorageDirectory(), "Examplecorp/Cache/XueBa/Download/app.apk");
        assertEquals("1", download(apk, "app.apk"));
        try (ZipFile zip = new ZipFile(saved))
        {
            assertNotNull(zip.getEntry("assets/version.txt"));
        }
        assertEquals("2", download(apk, "app.apk"));

        assertEquals("0", download(Constants.URL + "app/download/missing.apk", "missing.apk"));
        assertFalse(new File(saved.getParentFile(), "missing.apk").exists());
        // A name starting with "../" must be refused, and nothing may be written one folder above
        // the download folder.
        assertEquals("0", download(apk, "../outside.apk"));
        assertFalse(new File(saved.getParentFile().getParentFile(), "outside.apk").exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("0", download(apk, "app.apk"));
    }
}
