/*
 * Shows a password-error screen with an error icon, the ble_combo_pwd_error title and two buttons.
 * bindViews fills the view fields, and onCreateStep inflates the two-button layout, then sets text
 * and icon on those fields. It wires the left button to PasswordErrorCancelListener and the right
 * one to RetryClickListener. Cancel and the back key both put restore_wifi = true into
 * SessionStore before the step ends, while retry starts configuration again. handleMessage ignores
 * every message.
 */
package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.inuker.bluetooth.library.b.a_2;
import com.lanvirel.service.DrawableIds;
import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.StringResources;
import com.lanvirel.service.ViewIds;
import com.lanvirel.service.connection.wifi.SessionStore;

public class PasswordErrorStep extends SmartConfigStep {

	ImageView icon;
	TextView mainTitle, subTitle;
	TextView leftButton, rightButton;

	@Override
	protected void bindViews(View view) {
		icon = (ImageView) view.findViewById(ViewIds.smart_config_common_icon);
		mainTitle = (TextView) view.findViewById(ViewIds.smart_config_common_main_title);
		subTitle = (TextView) view.findViewById(ViewIds.smart_config_common_main_sub_title);
		leftButton = (TextView) view.findViewById(ViewIds.left_btn);
		rightButton = (TextView) view.findViewById(ViewIds.right_btn);
	}

	@Override
	public void onCreateStep(Context context) {
		// The fields used below are assigned only in bindViews, so they must be bound to this
		// inflated view by the time this call returns.
		inflateView(context, LayoutIds.smart_config_base_left_right_ui);
		icon.setImageResource(DrawableIds.config_failed_disconnect);
		mainTitle.setText(StringResources.ble_combo_pwd_error);
		subTitle.setText("");
		leftButton.setText(StringResources.cancel);
		leftButton.setOnClickListener(new PasswordErrorCancelListener(this));
		rightButton.setText(StringResources.retry);
		rightButton.setOnClickListener(new RetryClickListener(this));
	}

	@Override
	public boolean onBackPressed() {
		a_2.c(String.format("%s.onBackPressed", PasswordErrorStep.class.getSimpleName()));
		// This is the same flag the cancel button sets, so leaving by back or by cancel leaves the
		// same session state.
		SessionStore.getInstance().put("restore_wifi", true);
		return super.onBackPressed();
	}

	@Override
	public void onFinishStep() {
		a_2.c(String.format("%s.onFinishStep", PasswordErrorStep.class.getSimpleName()));
	}

	@Override
	public void onPauseStep() {
		a_2.c(String.format("%s.onPauseStep", PasswordErrorStep.class.getSimpleName()));
	}

	@Override
	public void onResumeStep() {
		a_2.c(String.format("%s.onResumeStep", PasswordErrorStep.class.getSimpleName()));
	}					

	@Override
	public void handleMessage(Message msg) {}

	@Override
	public Step getStep() {
		return Step.STEP_BLE_PWD_ERROR;
	}
}
