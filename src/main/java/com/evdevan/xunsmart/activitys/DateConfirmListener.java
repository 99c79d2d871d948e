/*
 * Confirm-button handler for the birthday picker dialog. It joins the activity's year, month and
 * day strings into one number, rejects a date later than today with a toast, and otherwise stores
 * the value and shows it formatted. The dialog is dismissed in either case.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;

class DateConfirmListener implements View.OnClickListener {
    final WatchFirstSetActivity activity;
    final Dialog dialog;

    DateConfirmListener(WatchFirstSetActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Comparing these as numbers works only if month and day are two characters each. For
        // example, "2015"+"03"+"07" gives 20150307, which is checked against the first eight
        // characters of the local time key.
        String birsupday = this.activity.birthYear + this.activity.birthMonth + this.activity.birthDay;
        if (Long.parseLong(birsupday) > Long.parseLong(TimeUtils.getNowLocalKey().substring(0, 8))) {
            ToastUtils.showToast(this.activity, this.activity.getString(R.string.date_error), Toast.LENGTH_SHORT);
        } else {
            this.activity.birthday = birsupday;
            // Splits at offsets 4, 6 and 8, so 20150307 is shown as 2015-03-07.
            this.activity.birthdaySetting.setState(this.activity.birthday.substring(0, 4) + "-" + this.activity.birthday.substring(4, 6) + "-" + this.activity.birthday.substring(6, 8));
        }
        this.dialog.dismiss();
    }
}
