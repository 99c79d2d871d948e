/*
 * Invite screen that takes an account id typed by the user and looks that user up through
 * XunMiotManager's device manager; a device code from the mfdid extra must also be present. The
 * share button checks both values first, the delete button clears the field and hides itself, and
 * a text watcher follows the id field.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.ToastUtils;

public class ShareDevicesActivity extends NormalActivity implements View.OnClickListener{
    private EditText idEdit;
    private Button shareButton;
    ImageButton deleteButton;
    private ImageButton backButton;
    String deviceCode;
    /**
     * Built when the activity instance is constructed, before onCreate; it is attached to the id
     * field at the end of onCreate.
     */
    TextWatcher idWatcher = new ShareSearchTextWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_share_sure:
                String shareId = this.idEdit.getText().toString();
                // An empty id or a missing device code stops with a toast before any lookup; the
                // device code is checked here but not passed to the lookup.
                if (TextUtils.isEmpty(shareId)){
                    ToastUtils.showToast(this,"请输入正确的账号");
                    return;
                }
                if (TextUtils.isEmpty(deviceCode)){
                    ToastUtils.showToast(this,"没有找到设备编号！请联系客服");
                    return;
                }
                try {
                    // The lookup result goes to ShareUserInfoCallback; any exception thrown while
                    // starting it is printed and the user sees no message.
                    com.evdevan.xunsmart.utils.XunMiotManager.getInstance().getDeviceManager().getUserInfo(shareId,new ShareUserInfoCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_delete_id:
                this.idEdit.setText("");
                this.deleteButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_devices);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("邀请成员");
        backButton = (ImageButton) findViewById(R.id.iv_title_back);
        Intent intent = getIntent();
        if (intent != null){
            // Without an mfdid extra deviceCode stays null, and every share attempt ends at the
            // device-code toast.
            deviceCode = intent.getStringExtra("mfdid");
        }

        this.shareButton = (Button) findViewById(R.id.btn_share_sure);
        this.idEdit = (EditText) findViewById(R.id.et_share_id);
        this.deleteButton = (ImageButton) findViewById(R.id.iv_delete_id);
        // Places the cursor after any text already in the field.
        this.idEdit.setSelection(this.idEdit.getText().length());

        this.shareButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.idEdit.addTextChangedListener(idWatcher);
    }
}
