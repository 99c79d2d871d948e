/*
 * Reports and clears the app's cache: the internal and external cache directories plus whatever
 * GalleryFiles counts and clears. getCacheSizeText sums the recursive directory sizes and formats
 * the total. clearCache deletes both directory trees recursively and then hands off to
 * GalleryFiles.
 */
package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.os.Environment;

import com.evdevan.xunsmart.gallery.GalleryFiles;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
    /**
     * Takes a size in bytes. Below 1024 MB it prints megabytes, below 1024 GB gigabytes, and
     * otherwise terabytes, rounded half-up (mode 4) to two places; 1,572,864 bytes gives "1.50MB".
     */
    private static String formatSize(double size) {
        double megaByte = (size / 1024.0d) / 1024.0d;
        if (megaByte / 1024.0d < 1.0d) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, 4).toPlainString() + "MB";
        }
        double gigaByte = megaByte / 1024.0d;
        if (gigaByte / 1024.0d < 1.0d) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, 4).toPlainString() + "GB";
        }
        return new BigDecimal(gigaByte / 1024.0d).setScale(2, 4).toPlainString() + "TB";
    }

    public static String getCacheSizeText(Context context) {
        File file = context.getCacheDir();
        File file2 = context.getExternalCacheDir();
        new File(Environment.getExternalStorageDirectory(), "xunsmart");
        File f1 = new File(new File(Environment.getExternalStorageDirectory(), "Roboot"), "Src");
        return formatSize(getDirSize(file) + getDirSize(file2) + GalleryFiles.getCacheSize(context));
    }

    private static long getDirSize(File dir) {
        long size = 0;
        try {
            // A null dir, or a path that is not a directory, makes this throw; the exception is
            // caught and the size summed so far is returned, so a missing external cache dir
            // counts as zero.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                size += files[i].isDirectory() ? getDirSize(files[i]) : files[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static void clearCache(Context context) {
        File file = context.getCacheDir();
        File file2 = context.getExternalCacheDir();
        new File(Environment.getExternalStorageDirectory(), "xunsmart");
        File f1 = new File(new File(Environment.getExternalStorageDirectory(), "Roboot"), "Src");
        deleteRecursive(file);
        deleteRecursive(file2);
        GalleryFiles.clearCache(context);
    }

    private static void deleteRecursive(File file) {
        try {
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }
                // Children are deleted first because File.delete does not remove a non-empty
                // directory; the emptied directory is then removed too.
                for (File f : files) {
                    deleteRecursive(f);
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
