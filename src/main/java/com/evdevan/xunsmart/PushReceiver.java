/*
 * Broadcast receiver that reacts to two push-related actions on behalf of XunSmartApp. A MiPush
 * command broadcast that reports a successful registration marks the app initialized and, when a
 * user EID is known, sets the push alias. A video SN broadcast stores its SN extra in app.flag.
 */
package com.evdevan.xunsmart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.evdevan.xunsmart.utils.LogUtil;

import sdk.base.util.log.AppLogger;

class PushReceiver extends BroadcastReceiver {
    final XunSmartApp app;

    PushReceiver(XunSmartApp app) {
        super();
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.error("action:" + action);
        switch (action) {
            case "com.xiaomi.push.command":
                MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("command");
                AppLogger.debug(XunSmartApp.logTag, "command: " + command.toString());
                Log.d(XunSmartApp.logTag, "command: " + command.toString());
                String actionCmd = command.getCommand();
                // Only the register command is handled; other commands fall to default and are
                // ignored.
                switch (actionCmd) {
                    case "register":
                        // registration succeeded
                        if (command.getResultCode() == 0) {
                            app.setInitialized(true);
                            // The alias is tied to the user's EID, so it is skipped while the EID
                            // is null or empty.
                            if (app.getUserData().getEid() != null && app.getUserData().getEid().length() > 0) {
                                app.setMipushAlias();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "com.lanvirel.push.vedio.sn":
                // A missing SN extra yields 0.
                app.flag = intent.getIntExtra("SN", 0);
                LogUtil.error("vedeosn+CloudBridgeUtil.KEY_NAME_SN:" + app.flag);
                break;
        }
    }
}
