/*
 * Waits on a Xiaomi OAuth future off the main thread and reads data.openId from the JSON text of
 * the result into WelcomeActivity.xiaomiName. It then requests the profile and finishes the login.
 * Failures from the future are kept in exception, and a null result or any error while parsing
 * shows the login layout again.
 */
package com.evdevan.xunsmart.activitys;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;
import android.view.View;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;

import java.io.IOException;
import java.util.HashMap;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 获取小米 openId
 */
class XiaomiOpenIdTask extends AsyncTask<Void, Object, Object> {

	final WelcomeActivity activity;
	Exception exception;
	final XiaomiOAuthFuture future;

	XiaomiOpenIdTask(WelcomeActivity welcomeActivity, XiaomiOAuthFuture future) {
		this.activity = welcomeActivity;
		this.future = future;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Void... arg0) {
		try {
			Object result = this.future.getResult(); // 如果获取到了数据，返回数据
			return result;
		} catch (IOException e) {
			this.exception = e;
		} catch (OperationCanceledException e) {
			this.exception = e;
		} catch (XMAuthericationException e) {
			this.exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		this.activity.cancelCountdown();
		if (result != null) {

			try {
				JSONObject user = (JSONObject) JSONValue.parse(result
						.toString());
				// If the reply has no data object, data is null, so the get below throws and the
				// catch shows the login layout.
				HashMap<String, Object> data = (JSONObject) user.get("data");
				// A missing openId stores null without throwing.
				this.activity.xiaomiName = (String) data.get("openId");
				this.activity.fetchXiaomiProfile();

				WelcomeActivity.finishLogin(this.activity, true);
			} catch (Exception e) {
				this.activity.loginLayout.setVisibility(View.VISIBLE);
			}

		} else {
			if (this.exception != null) {
				this.activity.loginLayout.setVisibility(View.VISIBLE);
			} else {
				this.activity.loginLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
