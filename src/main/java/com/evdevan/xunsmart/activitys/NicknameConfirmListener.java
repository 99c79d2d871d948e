/*
 * Checks a custom relation nickname typed in the dialog. If it is non-empty and Chinese only, it
 * returns the nickname to the caller of the relation setting screen and closes that screen.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.DialogHelper;
import com.evdevan.xunsmart.utils.FamilyNameUtils;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;

class NicknameConfirmListener implements DialogHelper.TextInputListener {
    final RelationSetItemClickListener owner;

    NicknameConfirmListener(RelationSetItemClickListener relationSetItemClickListener) {
        this.owner = relationSetItemClickListener;
    }

    @Override
    public void onTextConfirmed(View view, String text) {
        if (text.length() < 1) {
            ToastUtils.showToast(this.owner.activity, this.owner.activity.getText(R.string.wrong_nickname).toString());
        } else if (!FamilyNameUtils.isChineseOnly(text)) {
            ToastUtils.showToast(this.owner.activity, this.owner.activity.getText(R.string.relation_custom_check_alert).toString());
        } else {
            this.owner.activity.attri = text;
            Intent data = new Intent();
            data.putExtra("attri", this.owner.activity.attri);
            // Uses the same form as the preset path: the local time key followed by "-00000000".
            data.putExtra("timeStampId", TimeUtils.getNowLocalKey() + "-00000000");
            this.owner.activity.setResult(Activity.RESULT_OK, data);
            this.owner.activity.finish();
        }
    }
}
