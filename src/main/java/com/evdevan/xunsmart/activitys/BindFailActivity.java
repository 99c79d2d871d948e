/*
 * Shows the device-binding failure screen: its title is set on each resume, and its back button
 * closes the screen through BindFailBackListener.
 */
package com.evdevan.xunsmart.activitys;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xunsmart.R;

public class BindFailActivity extends NormalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_fail);
		
		initViews();
		
		bindListeners();
	}

	private void bindListeners() {
		// A separate listener class holds this activity and finishes it on click.
		backButton.setOnClickListener(new BindFailBackListener(this));
	}
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		titleView=(TextView)findViewById(R.id.tv_title);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The title is set on resume rather than in initViews, so it is reapplied each time the
		// screen returns.
		titleView.setText(getString(R.string.device_bind_fail_title));
	}

	private ImageButton backButton;
	private TextView titleView;
}
