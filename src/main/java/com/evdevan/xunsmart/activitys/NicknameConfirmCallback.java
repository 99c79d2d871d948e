/*
 * Handles confirmation in the custom-relation nickname dialog opened by RelationItemClickListener.
 * An empty nickname shows an error toast and changes nothing. Any other text is stored on
 * FirstSetActivity, and the next button is enabled, shown and redrawn so the user can continue.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.ToastUtils;

class NicknameConfirmCallback implements DialogHelper.TextInputListener {
    final RelationItemClickListener listener;

    NicknameConfirmCallback(RelationItemClickListener relationItemClickListener) {
        this.listener = relationItemClickListener;
    }

    @Override
    public void onTextConfirmed(View v, String nickname) {
        if (nickname.length() < 1) {
            ToastUtils.showStyledToast(listener.activity, listener.activity.getText(R.string.wrong_nickname).toString(), Toast.LENGTH_SHORT);
            return;
        }
        listener.activity.nickname = nickname;
        listener.activity.nextButton.setEnabled(true);
        listener.activity.nextButton.setVisibility(View.VISIBLE);
        listener.activity.nextButton.invalidate();
    }
}
