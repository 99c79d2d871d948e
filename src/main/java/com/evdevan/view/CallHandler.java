/*
 * Processes numbered call-screen messages by reading and writing the activity's fields directly.
 * 4097 allows answering and starts the session with arg1. 4098 starts the player thread. 4099
 * shows the switch-to-voice dialog. 4104 hides the overlay. 4112 reports state "2" for call type
 * "0". 4105, 4113 and 4114 each dismiss any open dialog, show a notice and queue 4100 after two
 * seconds. Unlisted codes are ignored.
 */
package com.evdevan.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.evdevan.xunsmart.resources.StringRes;

class CallHandler extends Handler {
    final CallActivity activity;

    CallHandler(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4097:
                this.activity.answerRequested = true;
                this.activity.initSession(msg.arg1);
                return;
            case 4098:
                // The null check keeps at most one player thread. RemoteSurfaceListener clears the
                // field when its surface is destroyed, so a later 4098 can start a new one.
                if (this.activity.callActive && this.activity.canCall && this.activity.playerThread == null) {
                    this.activity.playerThread = new Thread(this.activity.new PlayerRunnable(this.activity.surface));
                    this.activity.playerThread.start();
                    return;
                }
                return;
            case 4099:
                // The builder doubles as a guard: while it is non-null a dialog is already up, so
                // repeated 4099 messages show only one dialog. SwitchVoiceDismissListener sets it
                // back to null on dismissal.
                if (this.activity.dialogBuilder == null) {
                    this.activity.dialogBuilder = new AlertDialog.Builder(this.activity);
                    this.activity.dialogBuilder.setTitle(this.activity.getResources().getString(StringRes.switch_to_voice));
                    this.activity.dialogBuilder.setMessage(this.activity.getResources().getString(StringRes.switch_to_voice_mention));
                    this.activity.dialogBuilder.setPositiveButton(17039370, new SwitchVoiceConfirmListener(this));
                    this.activity.dialogBuilder.setNegativeButton(android.R.string.no, new SwitchVoiceCancelListener(this));
                    this.activity.dialogBuilder.setOnDismissListener(new SwitchVoiceDismissListener(this));
                    this.activity.dialog = this.activity.dialogBuilder.create();
                    this.activity.dialog.show();
                    return;
                }
                return;
            case 4100:
            case 4101:
            case 4102:
            case 4103:
            case 4106:
            case 4107:
            case 4108:
            case 4109:
            case 4110:
            case 4111:
            // These listed codes share the default branch and are ignored here.
            default:
                return;
            case 4104:
                // Hides the overlay controls after a period without interaction
                if (this.activity.rootLayout != null && (this.activity.controlLayout.getVisibility() == View.VISIBLE || this.activity.timeLabel.getVisibility() == View.VISIBLE)) {
                    this.activity.controlLayout.setVisibility(View.INVISIBLE);
                    this.activity.timeLabel.setVisibility(View.INVISIBLE);
                    // pictureView is hidden together with the others, although the condition above
                    // does not check it.
                    this.activity.pictureView.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 4105:
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }
                Toast toast = Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(StringRes.dial_quit_quest_one), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // 4100 goes to the activity's handler field two seconds later, after the toast has
                // been shown.
                this.activity.handler.sendEmptyMessageDelayed(4100, 2000);
                return;
            case 4112:
                if (this.activity.callType.equals("0")) {
                    this.activity.onCallState("2");
                    return;
                }
                return;
            case 4113:
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }
                // Removes any further queued 4113 messages so the failure text is set once and not
                // repeated.
                this.activity.handler.removeMessages(4113);
                this.activity.titleView.setText(this.activity.getResources().getString(StringRes.dial_tutk_connect_fail));
                this.activity.handler.sendEmptyMessageDelayed(4100, 2000);
                return;
            case 4114:
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }
                Toast toast2 = Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(StringRes.videocall_end_by_other), Toast.LENGTH_LONG);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                this.activity.handler.sendEmptyMessageDelayed(4100, 2000);
                return;
        }
    }
}
