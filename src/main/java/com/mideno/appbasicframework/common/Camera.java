/*
 * Gets a picture for a page. showCameraDialog offers the camera or the gallery and starts the
 * chosen one for a result; once the activity's onActivityResult receives it, getCameraIpc reads
 * the picture for the same request code and returns it as Base64. Camera shots go to a fixed file
 * in the app cache through a FileProvider URI, and gallery picks are read from the returned
 * content URI.
 */
package com.mideno.appbasicframework.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;

import com.mideno.appbasicframework.data.http.get.HttpUtil;
import com.mideno.appbasicframework.dialog.MyAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选图：请求码0为相机，1为相册；结果由getCameraIpc转为Base64交给页面
 */
public class Camera {

    /**
     * FileProvider.getUriForFile throws unless the app declares a provider with exactly this
     * authority that covers the cache directory.
     */
    private static final String AUTHORITY = "com.mideno.appbasicframework.fileprovider";
    private Activity activity;

    public Camera(Activity activity) {
        this.activity = activity;
    }

    /**
     * The camera writes here; the file is the same for every instance, so a new Camera can read
     * the picture in onActivityResult.
     */
    private File getPhotoFile() {
        return new File(activity.getCacheDir(), "camera.jpg");
    }

    public void showCameraDialog() {
        new MyAlertDialog(activity).builder().setTitle("上传图片").setMsg("请选择图片来源")
                .setNegativeButton("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting the file first means a picture left by an earlier capture
                        // cannot be read back as this capture's result.
                        getPhotoFile().delete();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, getPhotoFile()));
                        // The write grant lets the camera app save into this app's private cache.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.startActivityForResult(intent, 0);
                    }
                }).setPositiveButton("相册", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, 1);
                    }
                }).show();
    }

    /**
     * The picture of request 0 (camera) or 1 (gallery, from data) as Base64, or null when there is
     * none.
     */
    public String getCameraIpc(int requestCode, Intent data) {
        try {
            InputStream in;
            if (requestCode == 0) {
                in = new FileInputStream(getPhotoFile());
            } else {
                // A missing intent or URI, as when a pick is cancelled, gives null without reading
                // anything.
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    return null;
                }
                in = activity.getContentResolver().openInputStream(uri);
            }
            byte[] bytes = HttpUtil.readStream(in);
            // An empty picture also gives null, and NO_WRAP keeps the Base64 on one line. Any
            // failure, such as a missing camera file, is printed and gives null.
            return bytes.length == 0 ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
