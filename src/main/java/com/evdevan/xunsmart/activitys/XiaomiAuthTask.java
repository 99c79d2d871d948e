/*
 * Waits on a Xiaomi OAuth future off the main thread and hands the outcome to WelcomeActivity. Any
 * of the three caught failures is kept in exception and produces a null result. On success the
 * result is stored, the open id is requested, and the token fields are copied into the activity.
 * Then error code -1002 shows a toast and the login layout, while any other code finishes the
 * login. A null result only shows the login layout again.
 */
package com.evdevan.xunsmart.activitys;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.evdevan.xunsmart.utils.ToastUtils;

import java.io.IOException;

/**
 * XiaomiAuthTask - 等待小米 OAuth 授权结果并保存授权信息。
 */
class XiaomiAuthTask extends
		AsyncTask<Void, Object, Object> {

	final WelcomeActivity activity;
	/**
	 * This field is written on the background thread and read in onPostExecute, which AsyncTask
	 * runs after doInBackground returns.
	 */
	Exception exception;
	final XiaomiOAuthFuture future;

	XiaomiAuthTask(WelcomeActivity welcomeActivity, XiaomiOAuthFuture future) {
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
		// The countdown is cancelled before either branch, so it stops on success and on failure
		// alike.
		this.activity.cancelCountdown();
		if (result != null) {
			if (result instanceof XiaomiOAuthResults) {
				this.activity.xiaomiAuthResults = (XiaomiOAuthResults) result;
			}

			this.activity.requestXiaomiOpenId();

			/**
			 * 小米登录成功
			 */
			this.activity.xiaomiToken = this.activity.xiaomiAuthResults.getAccessToken();
			this.activity.miliaoAppKey = this.activity.xiaomiAuthResults.getAccessToken();
			this.activity.miliaoAppId = this.activity.xiaomiAuthResults.getExpiresIn();

			this.activity.xiaomiUserId = this.activity.xiaomiAuthResults.getScopes();
			this.activity.xiaomiEmail = this.activity.xiaomiAuthResults.getState();
			//type
			this.activity.xiaomiTokenType = this.activity.xiaomiAuthResults.getTokenType();
			//认证Key
			this.activity.miliaoToken = this.activity.xiaomiAuthResults.getMacKey();
			//Algorithm
			this.activity.miliaoSecret = this.activity.xiaomiAuthResults.getMacAlgorithm();
			// The error code is checked only after all fields have been copied, so those fields
			// are set even when the code is -1002.
			int code = this.activity.xiaomiAuthResults.getErrorCode(); // 状态码
			String errorMsg = this.activity.xiaomiAuthResults.getErrorMessage();
			if (-1002 == code) {
				ToastUtils.showStyledToast(this.activity, "小米系统账号登陆失败，请重试", Toast.LENGTH_SHORT);
				this.activity.loginLayout.setVisibility(View.VISIBLE);
			} else {
				WelcomeActivity.finishLogin(this.activity, true);
			}

		} else {
			if (this.exception != null
					&& this.exception instanceof XMAuthericationException) {
				this.activity.loginLayout.setVisibility(View.VISIBLE);
			} else if (this.exception != null) {
				this.activity.loginLayout.setVisibility(View.VISIBLE);
			} else {
				this.activity.loginLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
