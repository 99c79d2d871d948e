/*
 * Delivers a finished download back to the caller: message code 1 carries the bitmap, and
 * handleMessage passes it with the stored key to the callback.
 */
package com.evdevan.xunsmart.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageCallbackHandler extends Handler {
    final ImageLoader.ImageLoadCallback callback;
    final String key;
    final ImageLoader loader;

    ImageCallbackHandler(ImageLoader imageloader, ImageLoader.ImageLoadCallback imageloadcallback, String s)
    {
        // The no-argument Handler binds to the Looper of the thread that creates it, which is
        // where the callback will run.
        super();
        loader = imageloader;
        callback = imageloadcallback;
        key = s;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (Integer.valueOf(message.what).intValue() == 1)
        {
            callback.onBitmapLoaded(key, (Bitmap)message.obj);
            return;
        } else
        {
            return;
        }
    }
}
