/*
 * Click handler that resets send_passwd_success to false in SessionStore and then asks the owning
 * ConfigFlowStep to retry.
 */
package com.lanvirel.service.connection.wifi.step;

import android.view.View;

import com.lanvirel.service.connection.wifi.SessionStore;

class PasswordSentClickListener implements View.OnClickListener
{
	final ConfigFlowStep parentStep;
	PasswordSentClickListener (ConfigFlowStep step)
	{
		parentStep = step;
	}
	@Override
	public void onClick(View v) {
		SessionStore.getInstance().put("send_passwd_success", false);
		parentStep.retry();
	}
}
