/*
 * Shows the timeout failure screen on the shared left/right layout, with the timeout icon and the
 * title and subtitle for a new device not being found. The cancel button finishes the step, and
 * the retry button calls nextStep without touching session values. Handler messages and lifecycle
 * callbacks are ignored.
 */
package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.service.DrawableIds;
import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.StringResources;
import com.lanvirel.service.ViewIds;

public class TimeoutErrorStep extends SmartConfigStep {
	private ImageView icon;
	
	private TextView title;
	
	private TextView subtitle;
	
	private TextView leftButton;
	
	private TextView rightButton;
	
	@Override
	protected void bindViews(View parentView) {
		icon = (ImageView)parentView.findViewById(ViewIds.smart_config_common_icon);
		title = (TextView)parentView.findViewById(ViewIds.smart_config_common_main_title);
		subtitle = (TextView)parentView.findViewById(ViewIds.smart_config_common_main_sub_title);
		
		leftButton = (TextView)parentView.findViewById(ViewIds.left_btn);
		rightButton = (TextView)parentView.findViewById(ViewIds.right_btn);
	}
	
	@Override
	public void onCreateStep(Context appContext) {
		// Inflation must come first, because every line after it writes to views taken from this
		// layout.
		inflateView(appContext, LayoutIds.smart_config_base_left_right_ui);
		icon.setImageResource(DrawableIds.config_failed_timeout);
		title.setText(StringResources.smart_config_connect_timeout_first);
		subtitle.setText(StringResources.smart_config_find_new_device_error);
		
		leftButton.setText(StringResources.cancel);
		leftButton.setOnClickListener(new TimeoutErrorCancelListener(this));
		
		rightButton.setText(StringResources.common_retry);
		rightButton.setOnClickListener(new TimeoutErrorRetryListener(this));
	}

	@Override
	public Step getStep() {
		// Shares this identifier with PasswordErrorStep2 and SendRouterInfoErrorStep.
		return Step.STEP_SEND_ROUTER_INFO_ERROR;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onResumeStep() {
	}

	@Override
	public void onPauseStep() {
	}

	@Override
	public void onFinishStep() {
	}
}
