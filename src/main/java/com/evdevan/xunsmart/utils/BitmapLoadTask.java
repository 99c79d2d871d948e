/*
 * Runs on an executor thread: downloads the bitmap at url, posts it to handler as message code 1,
 * then stores it under key in the disk cache and the BitmapCache singleton.
 */
package com.evdevan.xunsmart.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapLoadTask implements Runnable {

    BitmapLoadTask(ImageLoader loader, String url, Handler handler, String key) {
        super();
        this.loader = loader;
        this.url = url;
        this.key = key;
        this.handler = handler;
    }

    final String key;
    final ImageLoader loader;
    final String url;
    final Handler handler;

    @Override
    public void run() {
        Bitmap bitmap = loader.downloadBitmap(url);
        // The bitmap is null when downloadBitmap fails, and it is still posted and cached in that
        // case.
        Message.obtain(handler, 1, bitmap).sendToTarget();
        loader.diskCache.putBitmap(key, bitmap);
        BitmapCache.getInstance().put(key, bitmap);
    }

}
