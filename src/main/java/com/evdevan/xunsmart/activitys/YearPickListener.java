/*
 * Reacts to a new birth year by rebuilding the day picker for the stored month in that year,
 * keeping the chosen day within range.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.view.CustomerPickerView;

import java.util.ArrayList;
import java.util.List;

class YearPickListener implements CustomerPickerView.CustomerPickerListener {
    final WatchFirstSetActivity activity;

    YearPickListener(WatchFirstSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String value) {
        activity.birthYear = value;
        int daysInMonth = TimeUtils.getDaysInMonth(activity.birthYear, activity.birthMonth);
        List<String> days = new ArrayList<>();
        // Labels run 01 to 09 and then plain numbers up to the month's length.
        for (int i = 1; i < (daysInMonth + 1); i++) {
            days.add((i < 10 ? "0" : "") + i);
        }
        activity.dayPicker.setData(days);
        // An out-of-range day is clamped: birthDay 29 with 28 days selects index 27 and stores 28;
        // otherwise the index is the day minus one. birthDay must parse as an integer.
        if (Integer.valueOf(activity.birthDay) > daysInMonth) {
            activity.dayPicker.setSelected(daysInMonth -1);
            activity.birthDay = Integer.valueOf(daysInMonth).toString();
        }else {
            activity.dayPicker.setSelected(Integer.valueOf(activity.birthDay) - 1);
        }
    }
}
