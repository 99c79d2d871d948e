// Stand-in for the MiPush SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver). With
// no push service behind it, a broadcast to a subclass carries the SDK's objects as extras:
// "command" (MiPushCommandMessage) or "message" (MiPushMessage, clicked when "clicked" is true).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra("command");
        Object message = intent.getSerializableExtra("message");
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage cmd = (MiPushCommandMessage) command;
            if ("register".equals(cmd.getCommand())) {
                onReceiveRegisterResult(context, cmd);
            }
            onCommandResult(context, cmd);
        } else if (message instanceof MiPushMessage) {
            MiPushMessage msg = (MiPushMessage) message;
            if (intent.getBooleanExtra("clicked", false)) {
                onNotificationMessageClicked(context, msg);
            } else if (msg.isNotified()) {
                onNotificationMessageArrived(context, msg);
            } else {
                onReceivePassThroughMessage(context, msg);
            }
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
