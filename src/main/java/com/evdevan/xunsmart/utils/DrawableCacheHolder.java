package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evdevan.xunsmart.XunSmartApp;

import java.io.File;

/**
 * Head images saved as XunSmartApp.getIconDir()/<md5>.jpg, decoded once and kept in a memory cache
 * shared by all holders.
 */
public class DrawableCacheHolder {
    private static DrawableLruCache cache;
    private final Context context;

    public DrawableCacheHolder(Context context) {
        this.context = context;
        synchronized (DrawableCacheHolder.class) {
            if (cache == null) {
                // One sixteenth of the heap; for example, 256 MB gives 16 MB.
                cache = new DrawableLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 16));
            }
        }
    }

    /**
     * Null when no head file with that key has been saved. Small heads are decoded at about
     * 120x120 pixels, others at about 480x480. The caller falls back to the default id itself, and
     * the eid is not needed to find the file.
     */
    public Drawable getAvatarDrawable(int defaultId, String md5HeadKey, String eid, boolean small) {
        String key = md5HeadKey + (small ? "_s" : "_l");
        Drawable drawable = cache.get(key);
        if (drawable != null) {
            return drawable;
        }
        File file = new File(XunSmartApp.getIconDir(), md5HeadKey + ".jpg");
        if (!file.exists()) {
            return null;
        }
        int side = small ? 120 : 480;
        Bitmap bitmap = BitmapUtil.decodeSampledFile(file.getAbsolutePath(), side, side);
        if (bitmap == null) {
            return null;
        }
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        cache.put(key, drawable);
        return drawable;
    }
}
