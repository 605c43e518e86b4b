/*
 * Fetches a file named by the "url" start extra into downloadDir on external storage, naming it
 * after the URL's last path segment. A worker thread performs the HTTP download. Results come back
 * as Messages to updateHandler on the main thread. On completion the handler unzips the file into
 * the app's data directory, and on failure it just stops. Progress messages add 10 to percentage
 * for each tenth received.
 */
package com.mideno.appbasicframework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mideno.appbasicframework.common.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipException;

public class ResourcesUpdateService extends Service
{
    /**
     * The path is relative to the external storage root and is read on each onStart.
     */
    public static String downloadDir = "app/download/";
    private String url = "";
    private File updateDir = null;
    private File updateFile = null;
    private int percentage = 0;
    private MyBinder mBinder = new MyBinder();
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD = 2;

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public class MyBinder extends Binder
    {
        ResourcesUpdateService getService()
        {
            return ResourcesUpdateService.this;
        }
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        // A null intent or a missing "url" extra stops the service before any work starts.
        url = intent == null ? null : intent.getStringExtra("url");
        if(url == null)
        {
            stopSelf();
            return;
        }
        // When storage is not mounted, the fields stay unset on a first start. The worker then
        // throws a NullPointerException, which is caught as an Exception and turned into
        // DOWNLOAD_FAIL.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            updateDir = new File(Environment.getExternalStorageDirectory(), downloadDir);
            updateFile = new File(updateDir.getPath(), SbuAppName(url));
        }
        new Thread(new updateRunnable()).start();
        super.onStart(intent, startId);
    }

    /**
     * Throws on a non-200 response or an I/O error. It posts DOWNLOAD_COMPLETE itself on success
     * and always returns 0.
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception
    {
        int downloadCount = 0;
        int currentSize = 0;
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try
        {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            updateTotalSize = httpConnection.getContentLength();
            if(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                is = httpConnection.getInputStream();
            }
            else
            {
                throw new Exception("fail!");
            }

            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[2048];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0)
            {
                fos.write(buffer, 0, readsize);
                currentSize += readsize;
                // Steps in tenths, at most one per read. With total 50000, after 6144 bytes
                // 61440/50000 = 1 > 0 sends one DOWNLOAD. An unknown length (-1) never produces a
                // positive quotient, so no progress is sent.
                if((currentSize * 10 / updateTotalSize) > downloadCount)
                {
                    downloadCount++;
                    Message message = updateHandler.obtainMessage();
                    message.what = DOWNLOAD;
                    updateHandler.sendMessage(message);
                }
            }
            // Sent from the worker thread, so unzipping happens on the main thread inside
            // handleMessage.
            Message message = updateHandler.obtainMessage();
            message.what = DOWNLOAD_COMPLETE;
            updateHandler.sendMessage(message);
        }
        finally
        {
            if(httpConnection != null)
            {
                httpConnection.disconnect();
            }
            if(is != null)
            {
                is.close();
            }
            if(fos != null)
            {
                fos.close();
            }
        }
        return 0L;
    }

    private String SbuAppName(String url)
    {
        String[] result = url.split("/");
        return result[result.length - 1];
    }

    private class updateRunnable implements Runnable
    {
        /**
         * The Message is obtained when the runnable is built in onStart, and it is sent only on
         * failure.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run()
        {
            message.what = DOWNLOAD_COMPLETE;
            try
            {
                if(!updateDir.exists())
                    updateDir.mkdirs();
                if(!updateFile.exists())
                    updateFile.createNewFile();
                downloadUpdateFile(url, updateFile);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

    private Handler updateHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case DOWNLOAD_COMPLETE:
                    try
                    {
                        // Unzip errors are only printed, and the service stops regardless of
                        // whether extraction succeeded.
                        ZipUtils.unZip(updateFile.getPath(), "data/data/com.mideno.appbasicframework/xintai");
                    }
                    catch (ZipException e1)
                    {
                        e1.printStackTrace();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    stopSelf();
                    break;

                case DOWNLOAD_FAIL:
                    stopSelf();
                break;

                case DOWNLOAD:
                    // Each DOWNLOAD message is one tenth of the content length, so ten steps add
                    // 100.
                    percentage += 10;
                break;
            }
        }
    };
}
