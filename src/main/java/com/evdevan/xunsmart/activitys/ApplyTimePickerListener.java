/*
 * Takes the apply time picked in the eye-protection picker, stores it in the shared protectEyeData
 * and shows it on screen with the minute suffix.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.view.CustomerPickerView;

class ApplyTimePickerListener implements CustomerPickerView.CustomerPickerListener {
    final ProtectEyeActivity activity;

    ApplyTimePickerListener(ProtectEyeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String applyTime) {
        this.activity.protectEyeData.applyTime = applyTime;
        // Reads the value back from protectEyeData, so "45" is shown as "45" followed by the
        // minute string.
        this.activity.applyTimeDetail.setText(this.activity.protectEyeData.applyTime + this.activity.getString(R.string.minute));
    }
}
