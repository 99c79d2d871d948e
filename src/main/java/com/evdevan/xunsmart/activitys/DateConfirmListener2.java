/*
 * Confirms the birthday dialog by joining the picked year, month and day. It stores the date only
 * if it is not after today, and closes the dialog in either case.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;

class DateConfirmListener2 implements View.OnClickListener {
    final DeviceDetailActivity activity;
    final Dialog dialog;

    DateConfirmListener2(DeviceDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Month and day must be two digits for the substring split below to work; for example
        // "2015"+"06"+"09" gives "20150609".
        String year = this.activity.birthYear + this.activity.birthMonth + this.activity.birthDay;
        // Compared as numbers against the first eight characters of the local time key. A later
        // date leaves birthday unchanged and shows the date error toast.
        if (Long.parseLong(year) <= Long.parseLong(TimeUtils.getNowLocalKey().substring(0, 8))) {
            this.activity.birthday = year;
            // "20150609" is shown as "2015-06-09".
            this.activity.birthdayView.setState(this.activity.birthday.substring(0, 4) + "-" + this.activity.birthday.substring(4, 6) + "-" + this.activity.birthday.substring(6, 8));
        } else {
            ToastUtils.showStyledToast(this.activity, this.activity.getString(R.string.date_error), Toast.LENGTH_SHORT);
        }
        this.dialog.dismiss();
    }
}
