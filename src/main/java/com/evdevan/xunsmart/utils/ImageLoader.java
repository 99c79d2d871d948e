/*
 * Two-level image cache with asynchronous download. getBitmap checks the BitmapCache singleton
 * first, then diskCache, promoting disk hits into memory. loadBitmapAsync returns a hit at once;
 * on a miss it builds an ImageCallbackHandler on the calling thread and queues a BitmapLoadTask on
 * a shared two-thread pool. The task calls downloadBitmap, posts the result back to that handler
 * and fills both caches.
 */
package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    public interface ImageLoadCallback {
        void onBitmapLoaded(String key, Bitmap bitmap);
    }

    private Context context = null;
    private ExecutorService executor = null;
    DiskBitmapCache diskCache = null;

    public ImageLoader(Context context) {
        this.context = context;
        diskCache = new DiskBitmapCache(context);
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = BitmapCache.getInstance().get(key);
        if (bitmap != null) {
            return bitmap;
        }

        bitmap = diskCache.getBitmap(key);
        if (bitmap != null) {
            // Promoting the disk hit means the next lookup for key is served from memory.
            BitmapCache.getInstance().put(key, bitmap);
            return bitmap;
        }

        return null;
    }

    /**
     * A non-null return means a cache hit, and the callback is not called. A null return means a
     * download was queued and the callback will fire later on this thread's Looper.
     */
    public Bitmap loadBitmapAsync(String url, String key, ImageLoadCallback callback) {
        // 先查找内存, 再查找磁盘缓存, 如果都找不到, 再进行下载
        Bitmap bitmap = getBitmap(key);
        if (bitmap != null) {
            return bitmap;
        }

        ImageCallbackHandler handler = new ImageCallbackHandler(this, callback, key);
        ExecutorService executor = getExecutor();
        executor.execute(new BitmapLoadTask(this, url, handler, key));
        return null;
    }

    /**
     * Blocks the calling thread. It returns null on a non-200 status or any exception, and also
     * when BitmapFactory cannot decode the bytes. The connect timeout is 10 s and the read timeout
     * 30 s.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);

            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                // The whole body is buffered in memory before decoding, 1024 bytes per read.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1)
                    bos.write(buffer, 0, length);
                inputStream.close();
                byte[] bmpBytes = bos.toByteArray();
                return BitmapFactory.decodeByteArray(bmpBytes, 0, bmpBytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * The pool is created lazily and shared by every load through this loader: at most two
     * downloads run at once, and further tasks wait in the queue.
     */
    public ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ExecutorService.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(2);
                }
            }
        }
        return executor;
    }
}
