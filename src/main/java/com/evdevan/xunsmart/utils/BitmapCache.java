/*
 * Process-wide bitmap cache. One instance is created eagerly and wraps a BitmapLruCache whose
 * budget is one eighth of the VM's maximum heap, counted in bytes.
 */
package com.evdevan.xunsmart.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {
    private static BitmapCache instance = new BitmapCache();
    private LruCache<String, Bitmap> cache;

    private BitmapCache() {
        this.cache = null;
        this.cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
    }

    public void put(String key, Bitmap bitmap) {
        // Keeps the first bitmap stored under a key: a later put with the same key is ignored
        // while that entry is still cached, and a null key or null bitmap is ignored.
        if (key != null && bitmap != null && this.cache != null && get(key) == null) {
            this.cache.put(key, bitmap);
            LogUtil.error("put to lrucache success");
        }
    }

    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        Bitmap mBitmap2 = this.cache.get(key);
        LogUtil.error("from lrucache,bitmap = " + mBitmap2);
        return mBitmap2;
    }

    public static BitmapCache getInstance() {
        return instance;
    }
}
