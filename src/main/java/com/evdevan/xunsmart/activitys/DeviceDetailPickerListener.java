/*
 * Stores the picked day in the detail screen's birthDay field without updating any view;
 * DateConfirmListener2 later joins it with the year and month.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.CustomerPickerView;

class DeviceDetailPickerListener implements CustomerPickerView.CustomerPickerListener {
    final DeviceDetailActivity activity;

    DeviceDetailPickerListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String value) {
        this.activity.birthDay = value;
    }
}
