/*
 * Keeps a DevicesListActivity in step with app-wide broadcasts by writing directly into its
 * package-visible fields. The quit action finishes the activity. The unbind-reset,
 * refresh-all-groups, get-device-info and device-info-change actions each reread the watch list
 * from the app's user data and attach a new DeviceListAdapter to deviceList. Any other action is
 * ignored.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xunsmart.utils.LogUtil;

class DevicesListReceiver extends BroadcastReceiver {

    final DevicesListActivity activity;

    DevicesListReceiver(DevicesListActivity myactivity) {
        this.activity = myactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evdevan.xunsmart.action.app.quit")) {
            activity.finish();
        } else if (action.equals("com.evdevan.xunsmart.action.unbind.resetwatch")) {
            // Only this branch also logs the current watch list, at error level, before
            // refreshing.
            LogUtil.error("get BroadCastReceiver :Const.ACTION_UNBIND_RESET_FOCUS_WATCH:"+activity.app.getUserData().getWatchList());
            activity.watchList = activity.app.getUserData().getWatchList();
            // A new adapter is built instead of updating the old one, so the list shows the
            // current list object from user data even if it was replaced.
            activity.adapter = activity.new DeviceListAdapter(activity.watchList);
            activity.deviceList.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        } else if (action.equals("com.evdevan.xunsmart.action.refresh.allgroups")) {
            activity.watchList = activity.app.getUserData().getWatchList();
            activity.adapter = activity.new DeviceListAdapter(activity.watchList);
            activity.deviceList.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        } else if (action.equals("com.evdevan.xunsmart.action.receive.get.device.info") || action.equals("com.evdevan.xunsmart.action.receive.set.device.info.change")) {
            activity.watchList = activity.app.getUserData().getWatchList();
            activity.adapter = activity.new DeviceListAdapter(activity.watchList);
            activity.deviceList.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
