/*
 * A screen for editing a sleep window. It receives a SleepTimeBean in the "sleeptime" extra, shows
 * its start and end times, and opens an hour/minute picker for either end, with listener objects
 * that are given this activity. Confirming rejects equal start and end times; otherwise it returns
 * the bean with result code 100 and finishes. Back finishes without a result. Server responses for
 * commands 60032 and 60052 save the returned sleep list for the watch, or show an error toast.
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
import com.evdevan.xunsmart.bean.SleepTimeBean;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.TimePickerHelper;
import com.evdevan.xunsmart.utils.ToastUtils;

import java.util.HashMap;

import net.minidev.json.JSONObject;

public class SleepModeActivity extends NormalActivity implements View.OnClickListener, JsonResponseCallback {

    private ImageButton backButton, menuButton;
    private RelativeLayout startTimeView, endTimeView;
    private ImageView startSelectIcon, endSelectIcon;
    private TextView titleView, startTitle, endTitle;
    TextView startTimeDetail, endTimeDetail;
    private WatchData watchData;
    SleepTimeBean sleepTime;

    /**
     * All four clickable views go to this onClick. This must run after initViews, because until
     * then the fields are null and these calls throw.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.tv_title);

        backButton = (ImageButton)findViewById(R.id.iv_title_back);
        menuButton = (ImageButton)findViewById(R.id.iv_title_menu);

        startTimeView = (RelativeLayout)findViewById(R.id.start_time_view);
        startTimeDetail = (TextView)findViewById(R.id.start_time_title_detail);
        endTimeView = (RelativeLayout)findViewById(R.id.end_time_view);
        endTimeDetail = (TextView)findViewById(R.id.end_time_title_detail);

        startSelectIcon = (ImageView)findViewById(R.id.iv_select_start);
        endSelectIcon = (ImageView)findViewById(R.id.iv_select_end);
        startTitle = (TextView)findViewById(R.id.start_time_title);
        endTitle = (TextView)findViewById(R.id.end_time_title);

        // Restyles the title bar buttons: menu gets the confirm background and back gets the
        // cancel one.
        menuButton.setBackgroundResource(R.drawable.btn_confirm_selector);
        backButton.setBackgroundResource(R.drawable.btn_cancle_selector);
    }
    private void refreshTimeText(){
        // The fields are concatenated as they are, with no padding here: hour 7 and minute 5 show
        // as "7:5" unless the bean already stores padded text. This throws if the intent carried
        // no bean.
        startTimeDetail.setText(sleepTime.starthour+":"+sleepTime.startmin);
        endTimeDetail.setText(sleepTime.endhour+":"+sleepTime.endmin);
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_menu:
                boolean isBreak = false;
                // Saving is blocked only when both hour and minute match by equals. For example,
                // 22:00 to 22:00 shows the toast and keeps the screen open, while 22:00 to 22:30
                // goes through.
                if(sleepTime.starthour.equals(sleepTime.endhour)){
                    if(sleepTime.startmin.equals(sleepTime.endmin)){
                        ToastUtils.showToast(SleepModeActivity.this,getString(R.string.starttime_cannot_equals_endtime));
                        isBreak = true;

                    }
                }
                if(isBreak){
                    return;
                }else{
                    intent = new Intent();
                    intent.putExtra("sleeptime",sleepTime);
                    // The caller gets the edited bean under "sleeptime" with code 100. The back
                    // path sets no result at all.
                    setResult(100,intent);
                    finish();

                }
                break;
            case R.id.start_time_view:
                MiStatInterface.recordCountEvent("ButtonClick", getString(R.string.statistics_start_time_setting));
                // The start row is highlighted first, then the picker opens seeded with the
                // current start values. The same code 1 used by showTimeSelection is passed to the
                // picker.
                showTimeSelection(1);
                TimePickerHelper.showHourMinutePicker(this,sleepTime.starthour,sleepTime.startmin,1,new SleepStartHourListener(SleepModeActivity.this),new SleepStartMinListener(SleepModeActivity.this));
                break;
            case R.id.end_time_view:
                MiStatInterface.recordCountEvent("ButtonClick", getString(R.string.statistics_end_time_setting));
                // This mirrors the start case with code 2 and the end values.
                showTimeSelection(2);
                TimePickerHelper.showHourMinutePicker(this,sleepTime.endhour,sleepTime.endmin,2,new SleepEndHourListener(SleepModeActivity.this),new SleepEndMinListener(SleepModeActivity.this));

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_mode);
        initViews();
        // The bean must be loaded before onResume calls refreshTimeText, which reads it without a
        // null check.
        loadSleepTime(getIntent());
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        menuButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.sleep_mode));
        // This runs on every resume, so the labels are redrawn from the bean each time the screen
        // returns to front.
        refreshTimeText();

    }

    private void loadSleepTime(Intent intent) {
        sleepTime = (SleepTimeBean)intent.getSerializableExtra("sleeptime");
    }

    //1-startTime 2-endTime
    private void showTimeSelection(int whichOne){
        // The chosen row gets a visible icon and an orange title; the other row gets a black title
        // and an INVISIBLE icon, which still keeps its layout space. Any value other than 1 or 2
        // changes nothing.
        if(whichOne == 1){
            startSelectIcon.setVisibility(View.VISIBLE);
            startTitle.setTextColor(getResources().getColor(R.color.bg_color_orange));
            endSelectIcon.setVisibility(View.INVISIBLE);
            endTitle.setTextColor(getResources().getColor(R.color.black));
        }else if(whichOne == 2){
            startSelectIcon.setVisibility(View.INVISIBLE);
            startTitle.setTextColor(getResources().getColor(R.color.black));
            endSelectIcon.setVisibility(View.VISIBLE);
            endTitle.setTextColor(getResources().getColor(R.color.bg_color_orange));
        }
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        // The command id chooses where the sleep list comes from. For 60032 it is read from the
        // request that was sent, and only when the result is exactly 1. For 60052 it is read from
        // the response, for any positive result.
        int cid = (int) response.get("CID");
        int result = MessageJsonBuilder.getResultCode(response);
        switch (cid) {
            case 60032: {
                HashMap payload = (JSONObject) request.get("PL");
                if (result == 1) {
                    // If the payload has no SleepList, nothing is saved, but the labels are still
                    // refreshed.
                    if(payload.containsKey("SleepList")){
                        String jsonSleepLists = (String) payload.get("SleepList");
                        appContext.getNetService().saveSleepMode(watchData.getEid(),jsonSleepLists);
                    }
                    refreshTimeText();


                }
            }
            break;
            case 60052:
                if (result > 0) {
                    HashMap payload = (JSONObject) response.get("PL");
                    if(payload.containsKey("SleepList")){
                        String jsonSleepLists = (String) payload.get("SleepList");
                        appContext.getNetService().saveSleepMode(watchData.getEid(),jsonSleepLists);
                    }

                    refreshTimeText();

                } else {
                    // The failure codes map to toasts: -200 timeout, -201 or -202 network error,
                    // -12 set error. A result of 0, or any other negative code, shows nothing.
                    if (result == -200) {
                        ToastUtils.showToast(SleepModeActivity.this, getString(R.string.phone_set_timeout));
                    } else if (result == -201 || result == -202) {
                        ToastUtils.showToast(SleepModeActivity.this, getString(R.string.phone_network_error_prompt));
                    } else if (result == -12) {
                        ToastUtils.showToast(SleepModeActivity.this, getString(R.string.phone_set_error));
                    }
                }
                break;

        }
    }
}
