/*
 * Starts SplashAdActivity from MainActivity, passing the ad file path, display interval and target
 * URL from the three task parameters, and then returns "0".
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;

import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MioAsyncTask;

/**
 * SplashAdTask 开屏广告专用跳转任务。
 */
class SplashAdTask extends MioAsyncTask<String, Void, String> {

	final MainActivity activity;

	SplashAdTask(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		// params must hold at least three entries, and params[1] must parse as an integer;
		// otherwise Integer.valueOf throws NumberFormatException.
		LogUtil.info("adfilepath+adInterval+targetUrl:" + params[0] + ":" + params[1] + ":" + params[2]);
		Intent i = new Intent(this.activity, SplashAdActivity.class);
		i.putExtra("adEnterType", "1");
		i.putExtra("adfilepath", params[0]);
		i.putExtra("adInterval", Integer.valueOf(params[1]));
		i.putExtra("targetUrl", params[2]);
		this.activity.startActivity(i);
		return "0";
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
	}
}
