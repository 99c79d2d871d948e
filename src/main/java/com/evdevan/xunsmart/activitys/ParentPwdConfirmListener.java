/*
 * Validates the parent password typed on the password screen and sends it to the focused watch
 * under the "parent_pwd" key.
 */
package com.evdevan.xunsmart.activitys;

import android.text.TextUtils;
import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.ToastUtils;

class ParentPwdConfirmListener implements View.OnClickListener {
    final ParentPwdActivity activity;

    ParentPwdConfirmListener(ParentPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String newPwd = this.activity.pwdInput.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(this.activity, this.activity.getText(R.string.please_input_pwd).toString());
        } else if (newPwd.length() != 6) {
            ToastUtils.showToast(this.activity, this.activity.getText(R.string.input_pwd_length_limit).toString());
        } else {
            // The password screen itself receives the reply to this message.
            this.activity.app.getNetService().sendTeidMessage(this.activity.focusWatch.getEid(), this.activity.focusWatch.getFamilyId(), "parent_pwd", newPwd, this.activity);
        }
    }
}
