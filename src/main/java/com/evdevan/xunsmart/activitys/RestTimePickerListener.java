/*
 * Stores the rest time picked in the eye-protection picker in the shared protectEyeData and shows
 * it with the minute suffix; for example, "10" is shown followed by the minute string.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.view.CustomerPickerView;

class RestTimePickerListener implements CustomerPickerView.CustomerPickerListener {
    final ProtectEyeActivity activity;

    RestTimePickerListener(ProtectEyeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String restTime) {
        this.activity.protectEyeData.restTime = restTime;
        this.activity.restTimeDetail.setText(this.activity.protectEyeData.restTime + this.activity.getString(R.string.minute));
    }
}
