package com.mideno.appbasicframework.service;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadServiceTest
{
    /** Starts the service for apkUrl and waits for its GB001 broadcast; returns the "data" it carries. */
    private String download(String apkUrl, String fileName) throws Exception
    {
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.class)
                .putExtra("apkUrl", apkUrl).putExtra("fileName", fileName);
        Robolectric.buildService(FileDownloadService.class, intent).create().startCommand(0, 1);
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try
        {
            File saved = new File(Environment.getExternalStorageDirectory(), "Examplecorp/Cache/XueBa/Download/app.apk");
            assertEquals("1", download(base + "/app.apk", "app.apk"));
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

            assertEquals("2", download(base + "/app.apk", "app.apk"));

            assertEquals("0", download(base + "/missing.apk", "missing.apk"));
            assertEquals(false, new File(saved.getParentFile(), "missing.apk").exists());
        }
        finally
        {
            server.stop(0);
        }
    }
}
