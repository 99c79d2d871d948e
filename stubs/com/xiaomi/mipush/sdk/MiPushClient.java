// Stand-in for the MiPush SDK's client (com.xiaomi.mipush.sdk.MiPushClient): there is no push
// service here; registration answers at once and nothing else is sent. Only the members the app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {

    /**
     * Registration always succeeds at once: the "register" command result goes out as the
     * com.xiaomi.push.command broadcast that the app's PushReceiver listens for.
     */
    public static void registerPush(Context context, String appID, String appKey) {
        MiPushCommandMessage result = new MiPushCommandMessage("register", Collections.singletonList(appID), 0);
        context.sendBroadcast(new Intent("com.xiaomi.push.command").putExtra("command", result));
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}
