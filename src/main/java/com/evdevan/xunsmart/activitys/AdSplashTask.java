/*
 * Opens SplashAdActivity from an async task, handing it an entry type of "1" plus the ad file
 * path, display interval and target URL that arrive as the task's three string parameters. The
 * task returns a fixed result, and onPostExecute does nothing with it.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;

import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MioAsyncTask;

class AdSplashTask extends MioAsyncTask<String, Void, String> {
    final DevicesListActivity activity;

    AdSplashTask(DevicesListActivity devicesListActivity) {
        this.activity = devicesListActivity;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.info("adfilepath+adInterval+targetUrl:" + params[0] + ":" + params[1] + ":" + params[2]);
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtra("adEnterType", "1");
        intent.putExtra("adfilepath", params[0]);
        // params[1] must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException before the activity starts.
        intent.putExtra("adInterval", Integer.valueOf(params[1]));
        intent.putExtra("targetUrl", params[2]);
        activity.startActivity(intent);

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
