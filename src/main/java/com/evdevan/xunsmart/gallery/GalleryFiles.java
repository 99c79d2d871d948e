/*
 * Holds process-wide gallery state and file helpers as static members: server endpoints, type
 * codes, the busyState flag the tab listeners check, and the shared local and cloud item lists.
 * Directory helpers build paths under the app's external files directory, where originals live in
 * a per-watch folder under srcDir and previews under previewDir. getCacheSize and clearCache both
 * work on srcDir, and clearCache also empties the gallery database, so cached files and their
 * records are removed together.
 */
package com.evdevan.xunsmart.gallery;

import android.content.Context;
import android.graphics.Bitmap;

import com.evdevan.xunsmart.gallery.db.GalleryDatabase;
import com.evdevan.xunsmart.gallery.model.GalleryFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryFiles {
    public static String rootDir = "/Roboot/";
    public static String previewDir;
    public static String srcDir;
    public static String videoCallDir;
    public static String fileListUrl;
    public static String downloadUrl;
    public static String deleteUrl;
    public static String shareUrl;
    public static int typePhoto;
    public static int typeVideo;
    public static int typePreview;
    public static int typeOriginal;
    public static int pendingCount;
    /**
     * Zero means idle; the tab listeners switch tabs only while it is 0.
     */
    public static int busyState;
    public static int loadState;
    /**
     * Shared static lists that keep their contents across screens until clearLists runs.
     */
    public static ArrayList<GalleryFile> localItems;
    public static ArrayList<GalleryFile> cloudItems;

    static {
        previewDir = rootDir + "/Preview/";
        srcDir = rootDir + "/Src/";
        videoCallDir = "xunsmart/videocall/";
        // The files server's address is a setting (system property "xunsmart.files.url").
        String filesUrl = System.getProperty("xunsmart.files.url", "https://files.example/");
        // Every endpoint is built by appending its path to the same base, so changing the property
        // moves all four.
        fileListUrl = filesUrl + "filelist";
        downloadUrl = filesUrl + "download";
        deleteUrl = filesUrl + "delsfile";
        shareUrl = filesUrl + "share";
        typePhoto = 0;
        typeVideo = 1;
        typePreview = 2;
        typeOriginal = 3;
        pendingCount = 0;
        busyState = 0;
        loadState = 0;
        localItems = new ArrayList();
        cloudItems = new ArrayList();
    }

    public GalleryFiles() {
    }

    /**
     * Creates the watch's source and preview folders; mkdirs also builds any missing parents, so
     * this works before createRootDirs has run.
     */
    public static void createWatchDirs(Context context, String watchId) {
        File srcFolder = new File(context.getExternalFilesDir((String)null), srcDir + watchId + "/");
        if (!srcFolder.exists()) {
            srcFolder.mkdirs();
        }

        File previewFolder = new File(context.getExternalFilesDir((String)null), previewDir + watchId + "/");
        if (!previewFolder.exists()) {
            previewFolder.mkdirs();
        }

    }

    /**
     * Counts everything under srcDir, including every per-watch subfolder.
     */
    public static long getCacheSize(Context context) {
        File folder = new File(context.getExternalFilesDir((String)null), srcDir);
        return getDirSize(folder);
    }

    /**
     * Creates the root folder, then the preview and source folders beneath it.
     */
    public static void createRootDirs(Context context) {
        File folder = new File(context.getExternalFilesDir((String)null), rootDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        createPreviewDir(context);
        createSrcDir(context);
    }

    public static void createPreviewDir(Context context) {
        File folder = new File(context.getExternalFilesDir((String)null), previewDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static void createSrcDir(Context context) {
        File folder = new File(context.getExternalFilesDir((String)null), srcDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Sums file lengths depth-first through all subfolders; a null, missing or non-directory
     * argument yields 0.
     */
    public static long getDirSize(File dir) {
        long size = 0L;
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] children;
            int count = (children = dir.listFiles()).length;

            for(int index = 0; index < count; ++index) {
                File child = children[index];
                if (child.isFile()) {
                    size += child.length();
                } else if (child.isDirectory()) {
                    size += getDirSize(child);
                }
            }
        }

        return size;
    }

    /**
     * Creates dirPath if needed and writes the bitmap as PNG; PNG is lossless, so the quality
     * value 100 has no effect.
     */
    public static String saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, fileName);

        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            // On a write failure the error is only printed, and the path is still returned.
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * Deletes only the subfolders of srcDir, such as the per-watch folders, leaving loose files in
     * srcDir and srcDir itself in place.
     */
    public static void clearCache(Context context) {
        File folder = new File(context.getExternalFilesDir((String)null), srcDir);
        if (folder.exists()) {
            File[] children;
            int count = (children = folder.listFiles()).length;

            for(int index = 0; index < count; ++index) {
                File child;
                if ((child = children[index]).isDirectory()) {
                    deleteRecursive(child);
                }
            }
        }

        GalleryDatabase database;
        (database = new GalleryDatabase(context)).clearAll();
        database.close();
    }

    /**
     * Deletes children before the folder itself, because File.delete removes a directory only once
     * it is empty.
     */
    public static void deleteRecursive(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] children;
            int count = (children = dir.listFiles()).length;

            for(int index = 0; index < count; ++index) {
                File child;
                if ((child = children[index]).isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursive(child);
                }
            }

            dir.delete();
        }

    }

    /**
     * Empties both shared lists in place, so anything holding a reference to them sees them empty;
     * null or empty lists are skipped.
     */
    public static void clearLists() {
        if (localItems != null && localItems.size() > 0) {
            localItems.clear();
        }

        if (cloudItems != null && cloudItems.size() > 0) {
            cloudItems.clear();
        }

    }
}
