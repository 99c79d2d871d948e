package com.evdevan.xunsmart.gallery.downloadUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One POST to the files server on a worker thread; the reply body (or the failure) is handed to
 * the callback on the main thread.
 */
public class ServerRequest {
    private final DownloadCallback2 callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ServerRequest(DownloadCallback2 callback) {
        this.callback = callback;
    }

    public void post(final String url, final String body) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = send(url, body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "ServerRequest").start();
    }

    static String send(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
