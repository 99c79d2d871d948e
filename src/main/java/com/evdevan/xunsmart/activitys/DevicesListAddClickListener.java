/*
 * Click handler for the device list's add action. When the activity's watchList already holds 10
 * or more entries it shows the max-watch toast; otherwise it opens BindNewActivity. For example, 9
 * entries opens binding and 10 blocks it.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.ToastUtils;

class DevicesListAddClickListener implements View.OnClickListener {
    final DevicesListActivity activity;

    DevicesListAddClickListener(DevicesListActivity myactivity) {
        this.activity = myactivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.watchList.size() >= 10) {
            ToastUtils.showToast(activity, activity.getString(R.string.max_watch_num_prompt_msg));
        } else {
            activity.startActivity(new Intent(activity, BindNewActivity.class));
        }
    }
}
