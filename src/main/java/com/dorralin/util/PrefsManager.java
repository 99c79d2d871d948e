/*
 * Singleton reader over a private preferences file. It exposes the eye-mode flag, false when
 * unset, and the saved start page index, 0 when unset. The first context passed to getInstance is
 * kept and later arguments are ignored; lookups go through that context's application context.
 */
package com.dorralin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private static PrefsManager instance;
    private Context context;

    private PrefsManager(Context context) {
        this.context = context;
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager(context);
                }
            }
        }
        return instance;
    }

    //是否开启护眼模式
    private static final String SHAR_KEY_OPEN_EYE_MODE = "SHAR_KEY_OPEN_EYE_MODE";


    private static final String SHAR_KEY_OPEN_VIEW = "SHAR_KEY_OPEN_VIEW";

    /**
     * Called on every read; no SharedPreferences reference is kept in this class.
     */
    private SharedPreferences getPrefs() {
        return context.getApplicationContext().getSharedPreferences("WTHUIBEN", Context.MODE_PRIVATE);
    }


    public boolean isEyeModeOpen() {
        return getBoolean(SHAR_KEY_OPEN_EYE_MODE, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public int getOpenView() {
        return getInt(SHAR_KEY_OPEN_VIEW, 0);
    }
}
