/*
 * Shows the password-failure screen on the shared left/right layout, with an icon, title and
 * subtitle. The cancel button finishes the step. The retry button clears the password-sent flag
 * and moves on. Handler messages and lifecycle callbacks are ignored.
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

public class PasswordErrorStep2 extends SmartConfigStep {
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
		icon.setImageResource(DrawableIds.config_failed_disconnect);
		title.setText(StringResources.smart_config_passwd_failed);
		subtitle.setText(StringResources.smart_config_passwd_failed_sub_title);
		
		leftButton.setText(StringResources.cancel);
		leftButton.setOnClickListener(new PasswdErrorCancelListener(this));
		
		rightButton.setText(StringResources.common_retry);
		rightButton.setOnClickListener(new PasswdErrorRetryListener(this));
	}

	@Override
	public Step getStep() {
		// Returns the same identifier as SendRouterInfoErrorStep and TimeoutErrorStep.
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
