package com.evdevan.xunsmart.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts from any thread: they are shown on the main thread. The duration is Toast.LENGTH_SHORT
 * (0) or Toast.LENGTH_LONG (1).
 */
public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration, false);
    }

    /**
     * A toast in the middle of the screen, for results the user must notice.
     */
    public static void showStyledToast(Context context, CharSequence text, int duration) {
        show(context, text, duration, true);
    }

    private static void show(Context context, final CharSequence text, final int duration, final boolean centered) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(app, text, duration);
                if (centered) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
