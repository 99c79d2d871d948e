/*
 * When the month picker settles on a value, rebuilds the day picker for the chosen year and month.
 * It also keeps the selected day inside the new range.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.view.CustomerPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * MonthPickerListener - 月份 PickerView 的滚动监听器
 */
class MonthPickerListener implements CustomerPickerView.CustomerPickerListener {

	final DeviceDetailActivity activity;

	MonthPickerListener(DeviceDetailActivity deviceDetailActivity) {
		this.activity = deviceDetailActivity;
	}

	@Override
	public void onValueSelected(String text) {
		this.activity.birthMonth = text;
		int days = TimeUtils.getDaysInMonth(this.activity.birthYear,
				this.activity.birthMonth);

		List<String> dayStrings = new ArrayList<>();
		for (int i = 1; i < days + 1; i++) {
			// Days are zero-padded to two digits; for example, 1 becomes "01" and 10 stays "10".
			dayStrings.add((i < 10 ? "0" : "") + i);
		}
		this.activity.dayPicker.setData(dayStrings);
		// Example: with day 31 and a 30-day month, index 29 is selected and "30" is stored. The
		// stored value is not padded. Otherwise the index is the day minus 1.
		if (Integer.valueOf(this.activity.birthDay) > days) {
			this.activity.dayPicker.setSelected(days - 1);
			this.activity.birthDay = Integer.valueOf(days).toString();
		} else {
			this.activity.dayPicker.setSelected(Integer
					.valueOf(this.activity.birthDay)
					- 1);
		}
	}
}
