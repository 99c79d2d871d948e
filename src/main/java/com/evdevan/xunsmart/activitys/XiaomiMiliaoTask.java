/*
 * Waits on a Xiaomi OAuth future for account info and fills WelcomeActivity with the miliao
 * nickname and user id. The result's text is parsed as JSON and its data object is saved. Then the
 * phone number is fetched and the login is finished. A null result, or any parse or cast error,
 * shows the login layout instead.
 */
package com.evdevan.xunsmart.activitys;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;

import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 获取米聊帐号信息
 */
class XiaomiMiliaoTask extends
		AsyncTask<Void, Object, Object> {

	final WelcomeActivity activity;
	Exception exception;
	final XiaomiOAuthFuture future;

	XiaomiMiliaoTask(WelcomeActivity welcomeActivity, XiaomiOAuthFuture future) {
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
		// The countdown is stopped first, so it ends whatever the result is.
		this.activity.cancelCountdown();
		if (result != null) {

			try {
				JSONObject user = (JSONObject) JSONValue.parse(result
						.toString());
				JSONObject data = (JSONObject) user.get("data");
				this.activity.xiaomiNick = (String) data.get("miliaoNick");
				// Unlike miliaoNick, userId is converted with toString rather than cast, so a
				// numeric id becomes its decimal text. A missing key throws NullPointerException,
				// which the catch below handles.
				this.activity.xiaomiUuid = data.get("userId").toString();
				Log.e("dbg", "xiaomiId: =="+this.activity.xiaomiUuid);
				WelcomeActivity.saveMiliaoUser(this.activity,data);
				this.activity.fetchXiaomiPhone();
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
