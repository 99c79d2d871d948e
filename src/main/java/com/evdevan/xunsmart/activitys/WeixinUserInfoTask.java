/*
 * Takes the Weixin user-info reply and stores its nickname in WelcomeActivity.weixinNick. On a
 * null reply or a parse error it falls back to the weixin_account string. Then it stops the
 * countdown and registers the Weixin account.
 */
package com.evdevan.xunsmart.activitys;

import android.util.Log;

import com.evdevan.xunsmart.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeixinUserInfoTask - 用户信息获取
 */
class WeixinUserInfoTask extends WelcomeActivity.UrlFetchTask{

	final WelcomeActivity activity;

	WeixinUserInfoTask(WelcomeActivity welcomeActivity) {
		welcomeActivity.super();
		this.activity = welcomeActivity;
	}

	@Override
	protected void onPostExecute(String result) {
		//解析JSON数据
		if (result == null) {
			this.activity.weixinNick = this.activity.getString(R.string.weixin_account);
		} else {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				String nickname = jsonObject.getString("nickname");
				String openid = jsonObject.getString("openid");

				this.activity.weixinNick = nickname;
			} catch (JSONException e) {
				Log.e("XXXX", "解析返回数据失败:" + e);
				this.activity.weixinNick = this.activity.getString(R.string.weixin_account);
			}
		}

		// These two steps run for every outcome, so registration happens even when the fallback
		// nickname is used.
		this.activity.cancelCountdown();

		this.activity.registerWeixinAccount();
	}
}
