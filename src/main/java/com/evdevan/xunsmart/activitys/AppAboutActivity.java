/*
 * Shows the app version and an entry to the privacy or user-agreement page, and records a
 * statistics count event for this page on creation. The version name is read once in onCreate from
 * DeviceInfo and shown with a "V" prefix on each resume. The privacy entry opens HelpWebActivity
 * with a privacy flag, a page address and params built from the app's update-check parameters.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.DeviceInfo;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.view.CustomSettingView;

public class AppAboutActivity extends NormalActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_about);

		initViews();

		loadVersionName();

		bindListeners();

		// Counted under the "inputpage" category with the localized about-page label.
		MiStatInterface.recordCountEvent("inputpage", getString(R.string.statistics_user_about));
	}

	private void loadVersionName() {
		DeviceInfo deviceInfo = DeviceInfo.getInstance(this.getApplicationContext());
		versionName = deviceInfo.getVersionName();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		privacyItem.setOnClickListener(this);
	}

	private void initViews() {
		titleView=(TextView)findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		privacyItem = (CustomSettingView) findViewById(R.id.layout_privacy);
		versionView = (TextView) findViewById(R.id.tv_app_ver_name);

	}

	@Override
	protected void onResume() {
		super.onResume();
		showVersion();
	}

	private void showVersion() {
		titleView.setText(R.string.app_about);
		// The text is "V" followed by versionName, which loadVersionName set in onCreate before
		// any resume.
		versionView.setText("V" + versionName);
	}

	private void jumpToPrivacyActivity() {
		Intent intent = new Intent(this, HelpWebActivity.class);
		intent.putExtra("privacy", true);
		intent.putExtra("page", "https://app.vendor.example/getUserAgreement");
		// The params extra is "requestData=" followed by app.buildUpdateCheckParams(), which is
		// called a second time for the log line below.
		intent.putExtra("params", "requestData=" + app.buildUpdateCheckParams());
		LogUtil.info("DEV requestData=" + app.buildUpdateCheckParams());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_title_back) {
			finish();
		} else if (id == R.id.layout_privacy) {
			jumpToPrivacyActivity();
		}
	}

	private ImageButton backButton;

	private TextView titleView;

	private TextView versionView;
	private CustomSettingView privacyItem;

	private String versionName;
}
