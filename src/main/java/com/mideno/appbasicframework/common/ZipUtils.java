/*
 * Unpacks a zip archive into a folder, handling entries in archive order. Each entry's path is
 * resolved against the folder and checked before anything is written. Directory entries only
 * create folders. File entries create their parent folders and are copied in 8 KB chunks. The
 * archive is closed when the loop ends, whether or not an exception was thrown.
 */
package com.mideno.appbasicframework.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压
 */
public class ZipUtils {

    /**
     * Unpacks every entry of the zip file into folderPath, keeping the entries' folders. An entry
     * whose path leads out of folderPath is refused.
     */
    public static void unZip(String zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(folder, entry.getName());
                // The folder path plus separator is required, so "../x" and a sibling such as
                // "out2" next to "out" are refused. An entry that resolves to the folder itself is
                // refused too. Entries written before the refused one stay on disk.
                if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Archives may list a file without listing its folders first, so the parent
                // folders are made here.
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            }
        } finally {
            zip.close();
        }
    }
}
