/*
 * Parses the access-token reply fetched by WelcomeActivity.UrlFetchTask and stores the Weixin
 * name, token and unionid in WelcomeActivity. It then requests the user info and finishes the
 * login. A null reply or a missing field shows the login layout again.
 */
package com.evdevan.xunsmart.activitys;

import android.util.Log;
import android.view.View;

import com.evdevan.xunsmart.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeixinAccessTokenTask - AccessToken 获取
 */
class WeixinAccessTokenTask extends WelcomeActivity.UrlFetchTask {

	final WelcomeActivity activity;

	WeixinAccessTokenTask(WelcomeActivity welcomeActivity) {
		// The qualified super call is required because UrlFetchTask is an inner class of
		// WelcomeActivity and needs an enclosing instance.
		welcomeActivity.super();
		this.activity = welcomeActivity;
	}

	@Override
	protected void onPostExecute(String result) {
		//解析JSON数据
		if (result == null) {
			ToastUtils.showToast(this.activity, "授权失败");
			this.activity.loginLayout.setVisibility(View.VISIBLE);
			return;
		}

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			String access_token = jsonObject.getString("access_token");
			String openid = jsonObject.getString("openid");
			String unionid = jsonObject.getString("unionid");

			// The name is "weixin@" followed by the openid; for example, openid abc gives
			// weixin@abc.
			this.activity.weixinName = "weixin@" + openid;
			this.activity.weixinToken = access_token;
			this.activity.weixinUuid = unionid;

			// 根据返回的openid获取用户信息
			String url = String
					.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
							access_token, openid);
			this.activity.requestWeixinUserInfo(url);

			this.activity.cancelCountdown();
			WelcomeActivity.finishLogin(activity, true);

		} catch (JSONException e) {
			Log.e("XXXX", "解析返回数据失败:" + e);
			this.activity.loginLayout.setVisibility(View.VISIBLE);
		}
	}
}
