/*
 * Applies a new nickname entered in AccountManagerActivity's text dialog, updating the screen at
 * once and sending the change to the server.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.ToastUtils;

class NicknameConfirmListener2 implements DialogHelper.TextInputListener {
    final AccountManagerActivity activity;

    NicknameConfirmListener2(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextConfirmed(View view, String text) {
        // Only the empty string is rejected; whitespace passes.
        if (text.length() < 1) {
            ToastUtils.showToast(activity, activity.getText(R.string.wrong_nickname).toString(), Toast.LENGTH_SHORT);
        } else {
            // Stored on the activity so AccountReceiver can copy it into the user data when the
            // server confirms with result 0.
            activity.nickname = text;
            activity.nicknameSetting.setState(text);
            if (activity.netService != null) {
                // Without a net service the change stays local and no request is sent.
                activity.netService.requestUpdateField(activity.userData.getEid(), "NickName", text);
            }
            // Setting the flag lets the next get-device-info broadcast refresh the view.
            activity.imageChanged = true;
        }
    }
}
