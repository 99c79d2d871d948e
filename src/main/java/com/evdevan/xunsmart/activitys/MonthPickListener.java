/*
 * Reacts to a new birth month by rebuilding the day picker for the stored year and that month,
 * keeping the chosen day within range.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.view.CustomerPickerView;

import java.util.ArrayList;
import java.util.List;

class MonthPickListener implements CustomerPickerView.CustomerPickerListener {
    final WatchFirstSetActivity activity;

    MonthPickListener(WatchFirstSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String value) {
        activity.birthMonth = value;

        int daysInMonth = TimeUtils.getDaysInMonth(activity.birthYear, activity.birthMonth);
        List<String> days = new ArrayList<>();
        // Labels are zero-padded to two digits, so a 30-day month yields 01 through 30.
        for (int i = 1; i < (daysInMonth + 1); i++) {
            days.add((i < 10 ? "0" : "") + i);
        }
        activity.dayPicker.setData(days);
        // A day past the month's end is clamped: birthDay 31 with 30 days selects index 29 and
        // stores 30; otherwise the index is the day minus one. birthDay must parse as an integer.
        if (Integer.valueOf(activity.birthDay) > daysInMonth) {
            activity.dayPicker.setSelected(daysInMonth -1);
            activity.birthDay = Integer.valueOf(daysInMonth).toString();
        }else {
            activity.dayPicker.setSelected(Integer.valueOf(activity.birthDay) - 1);
        }
    }
}
