/*
 * Collects a six-character code from the user and passes it to BindResultActivity. initViews wires
 * both buttons, attaches two text watchers to the input and hooks a keyboard-scroll listener to
 * the data layout. onCreate then registers a BindEndReceiver for the bind-end broadcast, and
 * onDestroy unregisters it. Pressing next checks the length, hides the keyboard and starts
 * BindResultActivity with result_code 1, the code under "imsi" and a request-sent message.
 * Pressing back only finishes the activity.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.ToastUtils;

public class BindInputImsiActivity extends NormalActivity implements View.OnClickListener {

	EditText imsiInput;
	private Button nextButton;
	private ImageButton backButton;
	private RelativeLayout dataLayout;
	private BroadcastReceiver imsiReceiver;
	/**
	 * Holds the text read on the last next click; it stays null until the first click.
	 */
	private String imsi;

	
	/**
	 * Any exception is swallowed, so onDestroy does not crash when the receiver was never
	 * registered or was already removed.
	 */
	private void unregisterBindReceiver(){
		try{
			unregisterReceiver(imsiReceiver);
		}catch(Exception e){
		}
	}
	
	private void hideKeyboard() {
		// peekDecorView returns null when the window has no decor view yet; in that case nothing
		// is hidden.
		View view = getWindow().peekDecorView();
		 if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 	inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		 }
	}
	private void registerBindReceiver() {
		imsiReceiver = new BindEndReceiver(this);
		IntentFilter filter = new IntentFilter();
        // This action string must match the one the sender broadcasts when binding ends, or
        // BindEndReceiver never fires.
        filter.addAction("com.evdevan.xunsmart.action.receive.bindend");
        registerReceiver(imsiReceiver, filter);
	}
	
	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		imsiInput = (EditText)findViewById(R.id.edit_imsi);
		nextButton = (Button)findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(this);
		backButton = (ImageButton)findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.bind_new_title);
		dataLayout = (RelativeLayout)findViewById(R.id.show_data_layer);
		// Keeps nextButton above the soft keyboard by scrolling dataLayout whenever the layout
		// changes.
		scrollOnKeyboardShow(dataLayout, nextButton);
		imsiInput.addTextChangedListener(new ImsiTextWatcher(this));
		// TextWatchers run in the order they were added, so this one runs after ImsiTextWatcher on
		// every edit.
		imsiInput.addTextChangedListener(new TextWatcher() {
			String temp;int i;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				temp = s.toString();
 				i = temp.length(); 
 				// Length 0, for example after the user deletes every character, shows the field's
 				// hint as a toast. Length 6 moves the cursor to the end. Any other length does
 				// nothing.
 				switch( i ){
 					case 0:
 						ToastUtils.showStyledToast(BindInputImsiActivity.this, imsiInput.getHint().toString(), Toast.LENGTH_SHORT);
 						break;
 					case 6:
 		 				Selection.setSelection(s, s.length());
 						break;
 				}
			}
		});
	}
	
	@Override
	public void onClick(View v) { 
		if( v == nextButton ){
			imsi = imsiInput.getText().toString();
			// Only exactly six characters pass. For example, "12345" shows the length-error toast
			// and the user stays on this screen.
			if(imsi == null || imsi.length() !=6){
				ToastUtils.showStyledToast(this, getText(R.string.bind_verifycode_length_error).toString(), Toast.LENGTH_SHORT);
				return;
			}
			hideKeyboard();
			Intent intent = new Intent();
			intent.setClass(BindInputImsiActivity.this, BindResultActivity.class);
			// CLEAR_TOP means that if BindResultActivity is already in the task, every activity
			// above it is removed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("result_code", 1);
			intent.putExtra("imsi", imsi);
			CharSequence msg = getText(R.string.bind_result_req_send);
			intent.putExtra("msg_content",  msg);
			this.startActivity(intent); 
		}else if(v == backButton){
			this.finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bind_input_imsi);
		initViews();
		registerBindReceiver();
	}
	protected void onDestroy() {
		super.onDestroy();
		unregisterBindReceiver();
	}

	/**
	 * Registers a new listener on each call. It runs on every global layout pass of parentView and
	 * is not removed here.
	 */
	public static void scrollOnKeyboardShow(final View parentView,
			final View buttonTarget) {
		parentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardScrollListener(parentView, buttonTarget));
	}

}
