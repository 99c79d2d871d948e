/*
 * Empty carrier activity that shows a pending dialog stored in the app's dialog map. The int extra
 * "key" selects a DialogUtils.PendingDialog; if no entry exists, the activity finishes at once.
 * The dialog has one button when there is no cancel listener and two buttons otherwise. It cannot
 * be canceled by back or by touching outside, and dismissing it finishes the activity through
 * DismissFinishListener.
 */
package com.evdevan.xunsmart.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.utils.DialogUtils;

/**
 * 空白页面，作为拉起系统提示框的载体存在
 * 
 *
 */
public class BlankActivity extends Activity {

	DialogUtils.PendingDialog dialogInfo;
	public XunSmartApp app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults to 0 when the extra is missing, so the lookup then uses key 0.
		int key = getIntent().getIntExtra("key", 0);
		app = (XunSmartApp)getApplication();
		dialogInfo = app.getDialogMap().get(key);
		if(dialogInfo != null) {
			Dialog dlg = null;
			if(dialogInfo.cancelListener == null) { //单按钮对话框
				dlg = DialogUtils.createOneButtonDialog(BlankActivity.this, dialogInfo.title, dialogInfo.content, 
						dialogInfo.confirmListener, dialogInfo.confirmText);	
			} else {
				dlg = DialogUtils.createTwoButtonDialog(BlankActivity.this, dialogInfo.title, dialogInfo.content,
						dialogInfo.cancelListener, dialogInfo.cancelText, dialogInfo.confirmListener, dialogInfo.confirmText);
			}
			dlg.setOnDismissListener(new DismissFinishListener(this));
			dlg.setCancelable(false);
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			// The entry is removed after the dialog is shown, so relaunching with the same key
			// finds nothing and just finishes.
			app.getDialogMap().remove(Integer.valueOf(key));
		} else {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

}
