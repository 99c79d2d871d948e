/*
 * A picker listener that stores each selected string directly in the setup activity's birthDay
 * field, replacing the earlier value without parsing or checking it.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.CustomerPickerView;

class WatchFirstPickerListener implements CustomerPickerView.CustomerPickerListener {
    final WatchFirstSetActivity activity;
    WatchFirstPickerListener(WatchFirstSetActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onValueSelected(String s) {
        activity.birthDay = s;
    }
}
