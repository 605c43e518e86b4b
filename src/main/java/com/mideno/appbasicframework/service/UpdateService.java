package com.mideno.appbasicframework.service;

import android.content.Intent;

/**
 * 下载新版本安装包：以"apkUrl"的文件名交给FileDownloadService下载
 */
public class UpdateService extends FileDownloadService
{
    @Override
    public void onStart(Intent intent, int startId)
    {
        String apkUrl = intent.getStringExtra("apkUrl");
        intent.putExtra("fileName", apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
        super.onStart(intent, startId);
    }
}
