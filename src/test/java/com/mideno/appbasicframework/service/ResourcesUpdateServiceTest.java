/*
 * Checks ResourcesUpdateService. Given a url extra, it downloads that file to external storage,
 * unzips it into the app's data folder and then stops itself. A missing file must leave nothing
 * unzipped. The backend's app.apk, used here as the archive, must produce assets/version.txt
 * containing 1.0. A start with no url, or a restart with a null intent, must stop the service.
 */
package com.mideno.appbasicframework.service;

import android.content.Intent;
import android.os.Environment;

import com.mideno.appbasicframework.common.Constants;
import com.mideno.appbasicframework.server.BackendServer;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourcesUpdateServiceTest
{
    private ResourcesUpdateService start(String url)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourcesUpdateService.class).putExtra("url", url);
        return Robolectric.buildService(ResourcesUpdateService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void downloadsTheResourcesAndUnzipsThem() throws Exception
    {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Where the service unzips: the app's data folder, relative to the process's folder.
        File unzipped = new File("data/data/com.mideno.appbasicframework/xintai/assets/version.txt");
        // Deleted first so that a file left over from an earlier run can't make the assertFalse
        // below fail.
        unzipped.delete();
        ResourcesUpdateService missing = start(Constants.URL + "app/download/missing.zip");
        // The work finishes after startCommand returns, so the test waits until the service stops
        // itself before looking at the disk.
        waitFor(() -> shadowOf(missing).isStoppedBySelf());
        assertFalse(unzipped.exists());

        ResourcesUpdateService service = start(Constants.URL + "app/download/app.apk");
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("1.0", new String(Files.readAllBytes(unzipped.toPath()), "UTF-8"));
        // The saved copy mirrors the URL path under the external storage root.
        assertEquals(true, new File(Environment.getExternalStorageDirectory(), "app/download/app.apk").exists());
        // Removes what the unzip wrote outside the test sandbox: the text file, its assets folder
        // and the classes.dex that sits beside that folder. This keeps later runs from starting
        // with old files.
        unzipped.delete();
        unzipped.getParentFile().delete();
        new File(unzipped.getParentFile().getParentFile(), "classes.dex").delete();
    }

    @Test
    public void stopsWhenStartedWithNoUrlOrRestartedWithNoIntent()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(shadowOf(start(null)).isStoppedBySelf());
        ResourcesUpdateService restarted = Robolectric.buildService(ResourcesUpdateService.class).create().get();
        restarted.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
