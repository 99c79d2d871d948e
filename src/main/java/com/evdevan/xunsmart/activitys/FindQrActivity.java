package com.evdevan.xunsmart.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdevan.xunsmart.R;

/**
 * Help page of the scanner: where the watch shows its QR code. Back closes it.
 */
public class FindQrActivity extends NormalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_qr);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.find_qr_where));
		findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
