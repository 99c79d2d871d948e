/*
 * Finishes a QQ login step for WelcomeActivity. Both a reply and an error stop the countdown and
 * register the QQ account, while cancel does nothing.
 */
package com.evdevan.xunsmart.activitys;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.evdevan.xunsmart.R;

import org.json.JSONObject;

/**
 * QqLoginListener - QQ 用户信息回调，取得昵称后注册 QQ 账号。
 */
class QqLoginListener implements IUiListener {

	final WelcomeActivity activity;

	QqLoginListener(WelcomeActivity welcomeActivity) {
		this.activity = welcomeActivity;
	}

	@Override
	public void onComplete(Object response) {
		try {
			JSONObject jsonResponse = (JSONObject) response;
			WelcomeActivity.nickName = jsonResponse.getString("nickname");
		} catch (Exception e) {
			// Any parse failure, including a reply that is not a JSONObject, falls back to the
			// qq_account string resource as the nickname.
			WelcomeActivity.nickName = activity.getString(R.string.qq_account);
		}
		activity.cancelCountdown();
		activity.registerQqAccount();
	}

	@Override
	public void onError(UiError e) {
		WelcomeActivity.nickName = activity.getString(R.string.qq_account);
		activity.cancelCountdown();
		activity.registerQqAccount();
	}

	@Override
	public void onCancel() {

	}
}
