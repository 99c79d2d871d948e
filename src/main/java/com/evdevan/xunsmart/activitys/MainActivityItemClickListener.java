/*
 * Handles a choice from a DialogHelper list in MainActivity. Position 1 logs a user-info
 * statistics event and opens UserInfoActivity, position 2 opens BindNewActivity, and any other
 * position does nothing.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.DialogHelper;

/**
 * MainActivityItemClickListener - 选项 1 打开用户信息，选项 2 绑定新设备。
 */
class MainActivityItemClickListener implements DialogHelper.ItemSelectListener {

	final MainActivity activity;

	MainActivityItemClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onItemSelected(View view, int position) {
		if (position == 1) {
			MiStatInterface.recordCountEvent("ButtonClick",
					this.activity.getString(R.string.statistics_user_info));
			Intent resultIntent = new Intent(this.activity, UserInfoActivity.class);
			this.activity.startActivity(resultIntent);
		} else if (position == 2) {
			// Unlike position 1, choosing to bind a new device records no statistics event.
			Intent resultIntent = new Intent(this.activity, BindNewActivity.class);
			this.activity.startActivity(resultIntent);
		}
	}
}
