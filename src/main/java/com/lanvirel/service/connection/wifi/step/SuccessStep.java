/*
 * Shows the success screen: an icon and a single complete button whose click goes to
 * CompleteClickListener. bindViews fills the two view fields, which onCreateStep sets up after
 * inflating the success layout. The pause, resume and finish hooks and handleMessage all do
 * nothing, so the screen holds no work that must be stopped.
 */
package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvirel.service.DrawableIds;
import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.StringResources;
import com.lanvirel.service.ViewIds;

public class SuccessStep extends SmartConfigStep {

	private ImageView icon;
	private Button nextButton;
	boolean completed = false;

	@Override
	protected void bindViews(View view) {
		icon = (ImageView) view.findViewById(ViewIds.smart_config_common_icon);
		nextButton = (Button) view.findViewById(ViewIds.next_btn);
	}	

	@Override
	public void onCreateStep(Context context) {
		// icon and nextButton are assigned only in bindViews. They must be set before the calls
		// below, or those calls throw NullPointerException.
		inflateView(context, LayoutIds.smart_config_success_ui);
		icon.setImageResource(DrawableIds.kuailian_success_icon);
		nextButton.setText(StringResources.common_complete);
		nextButton.setOnClickListener(new CompleteClickListener(this));
	}

	@Override
	public void onFinishStep() {
	}

	@Override
	public void onPauseStep() {}

	@Override
	public void onResumeStep() {}					

	@Override
	public void handleMessage(Message msg) {}

	@Override
	public Step getStep() {
		return Step.STEP_SUCCESS;
	}
}
