package com.lanvirel.service.common.manager;

/**
 * Holds one mutable boolean flag, true until setEnabled changes it.
 */
public class FlagState {

	private boolean enabled = true;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
