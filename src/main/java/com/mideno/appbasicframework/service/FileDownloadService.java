/*
 * Downloads one file to a fixed directory on external storage, driven by the "apkUrl" and
 * "fileName" extras of the starting intent. onStart resolves the target file and checks that the
 * name stays inside the directory. It reports early outcomes, and otherwise hands work to a worker
 * thread that streams the HTTP body to disk. Outcomes travel as Messages to updateHandler on the
 * main thread, which deletes partial files on failure. Each outcome is announced by a broadcast
 * with action "GB001" and a "data" extra: "0" for failure, "1" for completion, "2" for already
 * present. The service then stops itself.
 */
package com.mideno.appbasicframework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class FileDownloadService extends Service
{
    /**
     * apkUrl, fileName, updateDir and updateFile are set in onStart and then read by the worker
     * thread and by updateHandler.
     */
    private String apkUrl = "";
    private String fileName = "";
    private File updateDir = null;
    protected File updateFile = null;
    private int percentage = 0;
    private RemoteViews contentView = null;
    private MyBinder mBinder = new MyBinder();
    /**
     * These message codes are handled by updateHandler, which has no branch for DOWNLOAD, so
     * progress messages cause no action there.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD = 2;

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    /**
     * getService is package-private, so only code in this package can reach the service instance
     * through the binder.
     */
    public class MyBinder extends Binder
    {
        FileDownloadService getService()
        {
            return FileDownloadService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The default onStartCommand calls onStart, so this log runs before onStart and shows the
        // fileName from the previous start, or "" on the first.
        Log.e("onReceive", "" + fileName);
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        apkUrl = intent.getStringExtra("apkUrl");
        fileName = intent.getStringExtra("fileName");
        Log.e("66666666", "" + apkUrl);
        // If external storage is not mounted, the directory and file are not set here.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            updateDir = new File(Environment.getExternalStorageDirectory(), "Examplecorp/Cache/XueBa/Download");
            updateFile = new File(updateDir.getPath(), fileName);
            Log.e("2222", "" + fileName);
        }
        // The canonical-path check rejects names that resolve outside the directory. For example,
        // "../x.apk" canonicalizes to a parent path and fails the prefix test, giving broadcast
        // "0".
        if(updateFile == null || !isInsideDir(updateDir, updateFile))
        {
            Intent sendIntent = new Intent("GB001");
            sendIntent.putExtra("data", "0");
            sendBroadcast(sendIntent);
            stopSelf();
            super.onStart(intent, startId);
            return;
        }
        // An existing file counts as already downloaded: broadcast "2" and stop without fetching.
        if(updateFile.exists())
        {
            Intent sendIntent = new Intent("GB001");
            sendIntent.putExtra("data", "2");
            sendBroadcast(sendIntent);
            stopSelf();
        }
        else
        {
            new Thread(new updateRunnable()).start();
        }
        super.onStart(intent, startId);
    }

    /**
     * Throws on any non-200 response or I/O error, and the caller turns that into DOWNLOAD_FAIL.
     * On success it posts DOWNLOAD_COMPLETE itself, and the return value is always 0.
     */
    public long downloadUpdateFile(String uri, File file) throws Exception
    {
        int contentLength;
        int downloadCount = 0;
        HttpURLConnection hConn = null;
        InputStream is = null;
        FileOutputStream os = null;

        try
        {
            URL url = new URL(uri);
            // This replaces the process-wide default HTTPS socket factory before the connection
            // opens. That affects every later HttpsURLConnection in the app. init(null, null, ...)
            // makes JSSE use its default key and trust managers.
            installDefaultTlsSocketFactory();
            hConn = (HttpURLConnection) url.openConnection();
            hConn.setRequestProperty("User-Agent", "PacificHttpClient");
            hConn.setConnectTimeout(10000);
            hConn.setReadTimeout(20000);
            contentLength = hConn.getContentLength();

            if(hConn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception("fail!");

            is = hConn.getInputStream();
            // Passing false for append truncates the placeholder file created by updateRunnable.
            os = new FileOutputStream(file, false);

            byte[] buffer = new byte[2048];
            int readsize = 0;
            int downloadPercentage = 0;

            while ((readsize = is.read(buffer)) > 0)
            {
                os.write(buffer, 0, readsize);
                downloadCount += readsize;

                // Progress steps in tenths, at most one step per read. With contentLength 100000,
                // after 20480 bytes 204800/100000 = 2 > 0 gives step 1, and the next read gives
                // step 2. If the length is unknown (-1), the quotient is never positive, so no
                // step fires.
                if(downloadCount * 10 / contentLength > downloadPercentage)
                {
                    downloadPercentage++;
                    Message message = updateHandler.obtainMessage();
                    message.what = DOWNLOAD;
                    updateHandler.sendMessage(message);
                    Log.e("2222", downloadPercentage + "----------" + fileName);
                }
            }
            // The message is sent from the worker thread, so the broadcast and stopSelf run later
            // on the main thread.
            Message message = updateHandler.obtainMessage();
            message.what = DOWNLOAD_COMPLETE;
            updateHandler.sendMessage(message);
        }
        finally
        {
            if(hConn != null)
                hConn.disconnect();

            if(is != null)
                is.close();

            if(os != null)
                os.close();
        }

        return 0L;
    }

    private String SbuAppName(String url)
    {
        String[] result = url.split("/");
        return result[result.length - 1];
    }

    private static boolean isInsideDir(File dir, File file)
    {
        try
        {
            // The trailing separator stops a sibling such as ".../Download2/f" from matching the
            // prefix ".../Download".
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            // If a path cannot be canonicalized, the file is treated as outside the directory.
            return false;
        }
    }

    private static void installDefaultTlsSocketFactory()
    {
        // Install a TLS socket factory that keeps the platform's default certificate validation
        try
        {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The Message is obtained when the runnable is constructed in onStart, after the service's
     * fields exist, so updateHandler is non-null. It is sent only on failure.
     */
    private class updateRunnable implements Runnable
    {
        Message msg = updateHandler.obtainMessage();

        @Override
        public void run()
        {
            msg.what = DOWNLOAD_COMPLETE;
            try
            {
                if(!updateDir.exists())
                {
                    updateDir.mkdirs();
                }

                if(!updateFile.exists())
                {
                    // The empty file is created before downloading, so the failure branch can find
                    // and delete it.
                    updateFile.createNewFile();
                }

                downloadUpdateFile(apkUrl, updateFile);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                msg.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Created during service construction on the main thread, so the broadcasts and stopSelf run
     * there.
     */
    private Handler updateHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case DOWNLOAD_COMPLETE:
                    Log.e("4444", "DOWNLOAD_COMPLETE");
                    Intent sendIntent = new Intent("GB001");
                    sendIntent.putExtra("data", "1");
                    sendBroadcast(sendIntent);
                    stopSelf();
                    break;

                case DOWNLOAD_FAIL:
                    Log.e("4444", "DOWNLOAD_FAIL");
                    // A partially written file is deleted so a later start does not mistake it for
                    // a finished download at the exists() check.
                    if(updateFile.exists())
                    {
                        updateFile.delete();
                    }
                    sendIntent = new Intent("GB001");
                    sendIntent.putExtra("data","0");
                    sendBroadcast(sendIntent);
                    stopSelf();
                break;
            }
        }
    };
}
