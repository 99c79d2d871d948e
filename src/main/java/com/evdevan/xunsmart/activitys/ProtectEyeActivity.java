/*
 * Edits the apply and rest durations of an eye-protection bean handed in through the launching
 * intent. onCreate reads the focused watch and network service, finds the views, takes the bean
 * from the intent and routes all four clicks to this activity; onResume shows the bean's two
 * durations in minutes. Tapping either row highlights it and opens a minute picker whose listener
 * is built on this activity. Confirm returns the bean to the caller with result code 100, while
 * back closes without setting a result.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.ProtectEyeBean;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.services.NetService;
import com.evdevan.xunsmart.utils.TimePickerHelper;

/**
 * Title: ProtectEyeActivity
 */

public class ProtectEyeActivity extends NormalActivity implements View.OnClickListener{

    private ImageButton backButton;
    private ImageButton menuButton;
    private TextView titleView;
    private WatchData focusWatch;
    private NetService netService;
    private RelativeLayout applyTimeView;
    private RelativeLayout restTimeView;
    private ImageView startSelectIcon;
    private ImageView endSelectIcon;
    private TextView applyTitle;
    private TextView restTitle;
    ProtectEyeBean protectEyeData;//编辑时传进来的数据
    TextView applyTimeDetail;
    TextView restTimeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_eye);
        focusWatch = AppContext.getUserData().getFocusWatch();
        netService = AppContext.getNetService();
        findViews();
        Intent intent = getIntent();
        readIntent(intent);
        bindClicks();
    }

    private void readIntent(Intent intent) {
        // The bean must be present under the protectEye key, since showData and the pickers read
        // its fields without a null check.
        protectEyeData = (ProtectEyeBean) intent.getSerializableExtra("protectEye");
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.iv_title_back);
        menuButton = (ImageButton) findViewById(R.id.iv_title_menu);

        applyTimeView = (RelativeLayout) findViewById(R.id.apply_time_view);
        applyTimeDetail = (TextView) findViewById(R.id.apply_title_detail);
        restTimeView = (RelativeLayout) findViewById(R.id.rest_time_view);
        restTimeDetail = (TextView) findViewById(R.id.rest_title_detail);
        startSelectIcon = (ImageView)findViewById(R.id.iv_select_start);
        endSelectIcon = (ImageView)findViewById(R.id.iv_select_end);

        applyTitle = (TextView)findViewById(R.id.apply_title);
        restTitle = (TextView)findViewById(R.id.rest_title);

        // The title bar's menu button serves as confirm and the back button as cancel, by swapping
        // in those backgrounds.
        menuButton.setBackgroundResource(R.drawable.btn_confirm_selector);
        backButton.setBackgroundResource(R.drawable.btn_cancle_selector);

    }

    private void bindClicks(){
        applyTimeView.setOnClickListener(this);
        restTimeView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Values are redrawn on every resume, not only in onCreate, so the labels show the bean's
        // current fields each time the screen returns to the front.
        showData();
        titleView.setText(getString(R.string.protect_eye_mode));
        menuButton.setVisibility(View.VISIBLE);
    }

    private void showData() {
        // Each label is the number followed by the localized minute suffix.
        applyTimeDetail.setText(protectEyeData.applyTime+getString(R.string.minute));
        restTimeDetail.setText(protectEyeData.restTime+getString(R.string.minute));
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_menu:
                Intent intent = new Intent();
                intent.putExtra("protectEye",protectEyeData);
                // The bean goes back under the same protectEye key it arrived with; the caller has
                // to test for result code 100 rather than RESULT_OK.
                setResult(100,intent);
                finish();
                break;
            case R.id.apply_time_view:
                MiStatInterface.recordCountEvent("ButtonClick",getString(R.string.statistics_usertime_setting));
                selectTab(1);
                // The picker is seeded with the current applyTime and reports to an
                // ApplyTimePickerListener built on this activity.
                TimePickerHelper.showMinutePicker(this, protectEyeData.applyTime, 1, new ApplyTimePickerListener(this));
                break;
            case R.id.rest_time_view:
                MiStatInterface.recordCountEvent("ButtonClick",getString(R.string.statistics_rest_setting));
                selectTab(2);
                // Same as the apply row, seeded with restTime instead.
                TimePickerHelper.showMinutePicker(this, protectEyeData.restTime, 2, new RestTimePickerListener(this));
                break;
        }
    }

    /**
     * Tab 1 shows the start marker and colors the apply title orange while the rest side goes
     * black; tab 2 does the reverse; any other value leaves the views unchanged.
     */
    private void selectTab(int i) {
        if (i == 1){
            startSelectIcon.setVisibility(View.VISIBLE);
            applyTitle.setTextColor(getResources().getColor(R.color.bg_color_orange));
            endSelectIcon.setVisibility(View.INVISIBLE);
            restTitle.setTextColor(getResources().getColor(R.color.black));
        }else if(i==2){
            startSelectIcon.setVisibility(View.INVISIBLE);
            applyTitle.setTextColor(getResources().getColor(R.color.black));
            endSelectIcon.setVisibility(View.VISIBLE);
            restTitle.setTextColor(getResources().getColor(R.color.bg_color_orange));
        }
    }
}
