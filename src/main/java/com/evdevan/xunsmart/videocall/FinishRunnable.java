/*
 * Finishes the CallReqActivity it holds whenever it is run.
 */
package com.evdevan.xunsmart.videocall;

class FinishRunnable implements Runnable {
	final CallReqActivity activity;

	FinishRunnable(CallReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
