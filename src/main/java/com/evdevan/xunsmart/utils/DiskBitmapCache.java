package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmaps kept as files; a key is a path under the app's external files directory (for example
 * GalleryFiles.previewDir + "<eid>/<name>").
 */
public class DiskBitmapCache {
    private final Context context;

    public DiskBitmapCache(Context context) {
        this.context = context;
    }

    private File fileFor(String key) {
        File base = context.getExternalFilesDir(null);
        return base == null ? new File(context.getFilesDir(), key) : new File(base, key);
    }

    /**
     * Null when no file is stored under the key or it cannot be decoded.
     */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        File file = fileFor(key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Writes the bitmap as PNG, or JPEG when the key ends in .jpg; a null bitmap is ignored.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        File file = fileFor(key);
        file.getParentFile().mkdirs();
        Bitmap.CompressFormat format = key.toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (Exception e) {
            LogUtil.error("DiskBitmapCache putBitmap() Exp:" + e.getMessage());
        }
    }
}
