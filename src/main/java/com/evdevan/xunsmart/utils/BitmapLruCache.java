/*
 * LruCache for BitmapCache that weighs each entry in bytes as row bytes × height, the same unit as
 * the byte budget BitmapCache passes in.
 */
package com.evdevan.xunsmart.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapCache cache;

    BitmapLruCache(BitmapCache bitmapCache, int size) {
        super(size);
        this.cache = bitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
