/*
 * Decodes the QR code in the capture screen's photoPath and then ends MipcaActivityCapture. A
 * failed decode shows a toast on the UI thread and finishes the screen. A successful decode
 * returns the fixed-up text and scanType as RESULT_OK extras.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.evdevan.xunsmart.utils.ToastUtils;

/**
 * MipcaScanRunnable 扫码结果解析。
 */
class MipcaScanRunnable implements Runnable {

	final MipcaActivityCapture capture;

	MipcaScanRunnable(MipcaActivityCapture mipcaActivityCapture) {
		this.capture = mipcaActivityCapture;
	}

	@Override
	public void run() {
		Result result = this.capture.decodeQRCode(this.capture.photoPath);
		if (result == null) {
			// The toast and finish are posted to the UI thread because run() may be executing on a
			// worker thread.
			this.capture.runOnUiThread(() -> {
				ToastUtils.showToast(this.capture.getApplicationContext(), "图片格式有误");
				this.capture.finish();
			});
		} else {
			String res = result.toString();
			res = this.capture.fixChineseEncoding(res);
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", res);
			bundle.putInt("SCAN_TYPE", this.capture.scanType);
			resultIntent.putExtras(bundle);
			this.capture.setResult(Activity.RESULT_OK, resultIntent);
			this.capture.finish();

		}

	}
}
