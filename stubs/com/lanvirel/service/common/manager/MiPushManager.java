// Stand-in for the device service's push registration (push service: outside SDK); it keeps the
// alias the client sets and does nothing else.
package com.lanvirel.service.common.manager;

import android.content.Context;
import android.util.Log;

public class MiPushManager {
    private final Context context;
    private String alias;

    public MiPushManager(Context context) {
        this.context = context;
    }

    public void start() {
        Log.i("MiPushManager", "start");
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
