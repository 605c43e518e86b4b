/*
 * Reports and clears the space used by the app's internal and external cache folders.
 * getTotalCacheSize adds up both folders with the recursive getFolderSize and turns the byte count
 * into text with getFormatSize. clearAllCache passes both folders to the recursive deleteDir.
 */
package com.mideno.appbasicframework.common;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理：应用的内部与外部缓存目录
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // Folders count only through the files inside them, so an empty tree gives "0.00KB".
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        // A null folder, such as an external cache that is not there, deletes nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
                // The children are emptied first, because File.delete fails on a folder that still
                // holds entries.
                file.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles gives null for a plain file, so the file's own length is used.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * For example 0 gives "0.00KB" and 1536000 gives "1.46MB".
     */
    private static String getFormatSize(long size) {
        double kiloByte = size / 1024d;
        // The check comes before rounding, so 1048575 bytes is 1023.999 KB and prints as
        // "1024.00KB".
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.2fKB", kiloByte);
        }
        return String.format(Locale.US, "%.2fMB", kiloByte / 1024);
    }
}
