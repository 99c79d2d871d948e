package com.evdevan.xunsmart.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on the calling thread, reporting progress.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onProgress(long current, long total);

        void onMessage(String message);
    }

    /**
     * With resume, an existing part of the file is kept and only the rest is asked for; without,
     * the file is written anew when overwrite is set, or the download is skipped when it exists.
     * True when the whole body was written.
     */
    public static boolean download(String url, File file, boolean resume, boolean overwrite, DownloadListener listener) {
        if (!resume && file.exists()) {
            if (!overwrite) {
                return true;
            }
            file.delete();
        }
        long done = resume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                listener.onMessage("HTTP " + code);
                return false;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : done + length;
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(done, total);
                }
            }
            return total < 0 || done == total;
        } catch (Exception e) {
            listener.onMessage(e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
