/*
 * When the year picker settles on a value, recomputes the days of the current month for the new
 * year through TimeUtils.getDaysInMonth. It rebuilds the day picker with those days and keeps the
 * selected day in range.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.view.CustomerPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * YearPickerListener - 年份 PickerView 的滚动监听器
 */
class YearPickerListener implements CustomerPickerView.CustomerPickerListener {

	final DeviceDetailActivity activity;

	YearPickerListener(DeviceDetailActivity deviceDetailActivity) {
		this.activity = deviceDetailActivity;
	}

	@Override
	public void onValueSelected(String text) {
		this.activity.birthYear = text;
		int days = TimeUtils.getDaysInMonth(this.activity.birthYear,
				this.activity.birthMonth);

		List<String> dayStrings = new ArrayList<>();
		for (int i = 1; i < days + 1; i++) {
			dayStrings.add((i < 10 ? "0" : "") + i);
		}
		this.activity.dayPicker.setData(dayStrings);
		// If the stored day no longer fits, the last day is selected; for example, day 29 in a
		// 28-day month selects index 27 and stores "28". Otherwise the index is the day minus 1.
		// birthDay must parse as an integer, or Integer.valueOf throws.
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
