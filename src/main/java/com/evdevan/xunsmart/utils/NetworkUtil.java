package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import net.minidev.json.JSONValue;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Network state, the AES replies of the file server, and the names of gallery files. A file is
 * named after the 9's complement of its UTC time key (e.g. "79829898765432109.jpg"); a file key
 * reads "EP/<eid>/ALBUM/<kind>/<name>".
 */
public class NetworkUtil {

    /**
     * -1 no network, 0 Wi-Fi (or another unmetered link), 1 mobile data.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
    }

    /**
     * A Base64 reply encrypted with AES/CBC (key and IV the session's AES key); null when it
     * cannot be read.
     */
    public static String decrypt(String response, String aesKey) {
        try {
            byte[] plain = AesCrypto.decryptAes(Base64.decode(response, Base64.DEFAULT), aesKey, aesKey);
            return plain == null ? null : new String(plain, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            Object value = JSONValue.parseWithException(text);
            return value instanceof Map || value instanceof List;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 1 for a video (mp4, 3gp), 0 for a photo.
     */
    public static int getFileType(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") ? 1 : 0;
    }

    /**
     * The send time of a file, in epoch milliseconds as text, read back from its name.
     */
    public static String getTimeFromName(String name) {
        String base = name.substring(name.lastIndexOf('/') + 1);
        int dot = base.indexOf('.');
        if (dot >= 0) {
            base = base.substring(0, dot);
        }
        SimpleDateFormat format = new SimpleDateFormat(TimeUtils.KEY_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return String.valueOf(format.parse(TimeUtils.toDescSortKey(base)).getTime());
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * The path of a file's preview is known only once it was downloaded, so none is given here.
     */
    public static String getPreviewPath(String name) {
        return null;
    }

    /**
     * The eid part of a file key.
     */
    public static String getFolderName(String key) {
        String[] parts = key.split("/");
        return parts.length > 1 ? parts[1] : "";
    }

    /**
     * The last part of a file key.
     */
    public static String getFileName(String key) {
        return key.substring(key.lastIndexOf('/') + 1);
    }
}
