/*
 * LruCache of drawables weighed at four bytes per bitmap pixel, so 100×50 counts as 20,000. Values
 * must be BitmapDrawable or the cast throws, and a null value or bitmap weighs 0.
 */
package com.evdevan.xunsmart.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

class DrawableLruCache extends LruCache<String, Drawable> {
    final DrawableCacheHolder cache;

    DrawableLruCache(DrawableCacheHolder drawableCacheHolder, int size) {
        super(size);
        this.cache = drawableCacheHolder;
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        Bitmap bitmap;
        BitmapDrawable bd = (BitmapDrawable) value;
        if (bd == null || (bitmap = bd.getBitmap()) == null) {
            return 0;
        }
        return bitmap.getWidth() * bitmap.getHeight() * 4;
    }
}
