package sdk.base.util.log;

import android.util.Log;

/**
 * Log lines of the device service and its client.
 */
public class AppLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
