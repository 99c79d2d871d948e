package com.lanvirel.service.connection.wifi;

import android.net.wifi.ScanResult;

/**
 * Wi-Fi helpers of the set-up wizard.
 */
public class ConnectionUtils {
    /**
     * A scan result in the Wi-Fi list; preferred entries (a password is saved) sort first.
     */
    public static class ScanEntry {
        public final ScanResult scanResult;
        public boolean preferred;

        public ScanEntry(ScanResult scanResult, boolean preferred) {
            this.scanResult = scanResult;
            this.preferred = preferred;
        }
    }

    /**
     * SSIDs compared without the quotes WifiInfo puts around them.
     */
    public static boolean isSameSsid(String first, String second) {
        return first != null && second != null && unquote(first).equals(unquote(second));
    }

    private static String unquote(String ssid) {
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }
}
