/*
 * Fetches a JSON reply by HTTP GET off the main thread and stores its unionid in
 * WelcomeActivity.qqUuid. Then, on the main thread, it starts the Miot login, stops the countdown
 * and finishes the login. Network and parse failures are only printed, so onPostExecute still runs
 * and qqUuid keeps whatever value it held before.
 */
package com.evdevan.xunsmart.activitys;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * UnionIdFetchTask 用来异步线程从指定的URL地址中获取JSON格式的数据，
 * 并提取其中的 unionid
 */
class UnionIdFetchTask extends AsyncTask<String, String, String> {

	final WelcomeActivity activity;

	UnionIdFetchTask(WelcomeActivity welcomeActivity) {
		this.activity = welcomeActivity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		HttpURLConnection conn = null;
		FilterInputStream is = null;
		ByteArrayOutputStream os;
		try {
			URL mURL = new URL(url);
			conn = (HttpURLConnection) mURL.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type",
					"application/json");
			conn.setRequestProperty("Charset", "UTF-8");
			// Any status other than 200 skips reading the body, which leaves qqUuid unchanged.
			if (conn.getResponseCode() == 200) {
				is = new BufferedInputStream(conn.getInputStream());
				os = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				String sessionInfo = new String(
						os.toByteArray());
				// Cutting from the first '{' to the last '}' drops any text around the JSON
				// object, such as a callback(...) wrapper. If there is no '{', indexOf returns -1,
				// substring throws, and the catch below handles it.
				String str = sessionInfo.substring(
						sessionInfo.indexOf("{"),
						sessionInfo.lastIndexOf("}") + 1);

				HashMap<String, Object> jsonParse = (JSONObject) JSONValue.parse(str);
				this.activity.qqUuid = (String) jsonParse
						.get("unionid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		this.activity.startMiotLogin();

		this.activity.cancelCountdown();
		WelcomeActivity.finishLogin(activity, true);
	}
}
