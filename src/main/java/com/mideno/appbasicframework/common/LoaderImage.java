package com.mideno.appbasicframework.common;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片加载：共用的ImageLoader、显示选项和首次显示时淡入的监听
 */
public class LoaderImage {

    private static LoaderImage instance;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Fades an image in the first time its uri is shown.
     */
    public ImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {
        private final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && displayedImages.add(imageUri)) {
                FadeInBitmapDisplayer.animate(view, 500);
            }
        }
    };

    public static synchronized LoaderImage getInstance() {
        if (instance == null) {
            instance = new LoaderImage();
        }
        return instance;
    }

    /**
     * Placeholders while loading, for an empty uri and on failure; cached in memory and on disk.
     */
    public DisplayImageOptions getDisplayImageOptions(int loadingId, int emptyId, int failId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingId).showImageForEmptyUri(emptyId)
                .showImageOnFail(failId).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Like getDisplayImageOptions but never cached, for images that change under the same uri.
     */
    public DisplayImageOptions getDisplayImageOptions_NoCache(int loadingId, int emptyId, int failId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingId).showImageForEmptyUri(emptyId)
                .showImageOnFail(failId).build();
    }

    /**
     * No placeholders; cached in memory and on disk.
     */
    public DisplayImageOptions getDisplayImageOptions_NoImag() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
