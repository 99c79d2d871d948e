/*
 * Parent password screen for the focused watch. onCreate binds the views and attaches the back and
 * confirm listeners. onResume sets the title and reloads the focused watch from the user data.
 * onResponse turns replies with CID 60032 into toasts and closes the screen only on success.
 */
package com.evdevan.xunsmart.activitys;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONObject;

public class ParentPwdActivity extends NormalActivity implements JsonResponseCallback {

    private TextView titleText;
    private ImageButton backButton;
    EditText pwdInput;
    private Button confirmButton;
    WatchData focusWatch;


    private void initViews(){
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_title_back);
        pwdInput = findViewById(R.id.et_parent_pwd);
        confirmButton = findViewById(R.id.btn_parent_pwd);
    }

    private void bindListeners(){
        backButton.setOnClickListener(new ParentPwdFinishListener(this));
        confirmButton.setOnClickListener(new ParentPwdConfirmListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_pwd);

        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleText.setText(getString(R.string.device_parent_pwd));

        // Reloaded on each resume rather than once in onCreate, so a watch chosen elsewhere in the
        // meantime is picked up.
        focusWatch = appContext.getUserData().getFocusWatch();
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONObject objDataIn) {
        // Replies with any other CID are ignored.
        int msgId = (Integer) objDataIn.get("CID");
        if (msgId == 60032) {
            //parent pwd set
            JSONObject resultDataObj = (JSONObject) objDataIn.get("PL");
            // The code is read from the reply object itself. 1 shows success and closes the
            // screen, and -200 shows the timeout text. -201 and -202 share the network prompt, and
            // -12 shows the set-error text. Any other code shows nothing and keeps the screen
            // open.
            int resultCode = MessageJsonBuilder.getResultCode(objDataIn);
            if(resultCode==1){
                ToastUtils.showToast(this,getString(R.string.phone_set_success));
                finish();
            }else if(resultCode == -200){
                ToastUtils.showToast(this,getString(R.string.phone_set_timeout));
            }else if(resultCode ==-201){
                ToastUtils.showToast(this,getString(R.string.phone_network_error_prompt));
            }else if(resultCode == -202){
                ToastUtils.showToast(this,getString(R.string.phone_network_error_prompt));
            }else if(resultCode== -12 ){
                ToastUtils.showToast(this,getString(R.string.phone_set_error));
            }
        }
    }
}
