/*
 * Downloads an update package through FileDownloadService and opens the installer when it is
 * ready. onStart derives the file name from the "apkUrl" extra before the parent starts.
 * sendBroadcast sends each broadcast as usual, then checks the download result and starts the
 * install screen.
 */
package com.mideno.appbasicframework.service;

import android.content.Intent;
import android.support.v4.content.FileProvider;

/**
 * 下载新版本安装包：以"apkUrl"的文件名交给FileDownloadService下载
 */
public class UpdateService extends FileDownloadService
{
    @Override
    public void onStart(Intent intent, int startId)
    {
        String apkUrl = intent.getStringExtra("apkUrl");
        // "a/b/app.apk" gives "app.apk", and a URL with no '/' is used whole. A missing "apkUrl"
        // extra throws here.
        intent.putExtra("fileName", apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
        super.onStart(intent, startId);
    }

    @Override
    public void sendBroadcast(Intent intent)
    {
        // The broadcast is sent first, so other listeners see the result even when the installer
        // is opened.
        super.sendBroadcast(intent);
        // GB001 "1" (downloaded) or "2" (already there): hand the package to the installer; "0" failed.
        if("GB001".equals(intent.getAction()) && !"0".equals(intent.getStringExtra("data")))
        {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws.
            install.setDataAndType(FileProvider.getUriForFile(this, "com.mideno.appbasicframework.fileprovider", updateFile), "application/vnd.android.package-archive");
            // The installer needs read access to the content URI. A service has no task of its
            // own, so the activity needs a new task.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
    }
}
