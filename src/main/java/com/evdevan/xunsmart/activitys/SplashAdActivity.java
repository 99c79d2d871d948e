/*
 * Shows a full-screen ad image before the app moves on. If the "adfilepath" name is empty or its
 * file will not decode, it goes straight to navigateNext. Otherwise it shows the bitmap with skip
 * and ad-click listeners, records a stats event and the display time, and starts a one-second
 * DelayedTask countdown sized from "adInterval". navigateNext chooses the next screen from the
 * license and the watch count when the enter type is "0", then finishes in every case.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.VTBRNoU3dActivity;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.utils.DelayedTask;
import com.evdevan.xunsmart.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashAdActivity extends NormalActivity {

    private String adFilePath;
    private ImageView splashImage;
    String enterType;
    DelayedTask countdownTimer = null;
    int countdownSeconds = 5;
    TextView closeTimerText;
    private XunSmartApp app;
    private RelativeLayout closeTimeLayer;

    @Override
    public void onBackPressed() {
        LogUtil.info("SplashAdActivity onBackPressed");
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        setStatusBarColor(getResources().getColor(R.color.black));
        app = (XunSmartApp)getApplication();
        adFilePath = getIntent().getStringExtra("adfilepath");
        enterType = this.getIntent().getStringExtra("adEnterType");

        app.onLogoutEvent("splashActivity:adId:"+adFilePath+"myApp.getIsMainActivityOpen()"+app.getNeedsUpdate());
        if(adFilePath!=null&&!adFilePath.equals("")) {
            // The extra is a bare name: "ad1" becomes the icon directory plus "/ad1.jpg".
            String file_name = XunSmartApp.getIconDir() + "/" + adFilePath+".jpg" ;
            Bitmap bitmap = BitmapFactory.decodeFile(file_name);
            app.onLogoutEvent("splashActivity:bitmap:"+bitmap+"myApp.getIsMainActivityOpen()"+app.getNeedsUpdate());
            if(bitmap == null) {
               navigateNext();
            } else {
                int interval = getIntent().getIntExtra("adInterval", 0);
                String targetUrl = getIntent().getStringExtra("targetUrl");
                closeTimeLayer = (RelativeLayout)this.findViewById(R.id.clost_time_layer);
                closeTimerText = (TextView)this.findViewById(R.id.closeTimer);
                closeTimeLayer.setOnClickListener(new SplashSkipClickListener(this));
                splashImage = (ImageView) this.findViewById(R.id.splashAd);
                splashImage.setImageBitmap(bitmap);
                splashImage.setOnClickListener(new SplashAdClickListener(this, targetUrl));
                try {
                    // Stats and the stored timestamp are best effort: any exception in this block
                    // is swallowed, so the ad still shows.
                    if ( !( app.getUserData().getFocusWatch().getDeviceType() == null ) ){
                        MiStatInterface.recordCountEvent("AdState","开屏广告显示：" + adFilePath + "_" + app.getUserData().getFocusWatch().getDeviceType() + "_NewApp");
                    }
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    // The display time is stored as a 17-digit year-to-millisecond string under
                    // check_ad_interval_time.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String strTime = formatter.format(curDate);
                    app.putEncryptedString("check_ad_interval_time",strTime);
                } catch (Exception e) {}

                // adInterval is in milliseconds and is divided as an integer: 3000 gives 3, 2500
                // gives 2, and anything under 1000 gives 0. A missing extra reads as 0, which uses
                // the default 5.
                if(interval == 0 ){
                    startCountdown(5);
                }
                else {
                    closeTimerText.setText("跳过");
                    startCountdown(interval/1000);
                }
            }
        } else {
            navigateNext();
        }
    }

    final void navigateNext() {
        // This needs a non-null adEnterType extra. Any value other than "0" skips straight to
        // finish.
        if(enterType.equals("0")) {
            // With a license, one or more watches opens the device list and none opens
            // VTBRNoU3dActivity. Without a license, exactly one watch opens MainActivity, and zero
            // or several open the device list.
            if (!TextUtils.isEmpty(appContext.getLicense())) {
                if (appContext.getUserData().getWatchList().size() >= 1) {
                    startActivity(new Intent(SplashAdActivity.this, DevicesListActivity.class));
                    appContext.onLogoutEvent("WelcomeActivity open DevicesListActivity");
                } else {
                    startActivity(new Intent(this, VTBRNoU3dActivity.class));
                    appContext.onLogoutEvent("WelcomeActivity open VTBRNoU3dActivity");
                }
            } else {
                if (appContext.getUserData().getWatchList().size() == 1) {
                    startActivity(new Intent(SplashAdActivity.this, MainActivity.class));
                    appContext.onLogoutEvent("WelcomeActivity open MainActivity");
                } else {
                    startActivity(new Intent(SplashAdActivity.this, DevicesListActivity.class));
                    appContext.onLogoutEvent("WelcomeActivity open DevicesListActivity");
                }
            }
        }
        finish();
    }

    final void cancelCountdown() {
        // Nulling the field after cancel makes repeat calls from startCountdown or onDestroy do
        // nothing.
        if (null != countdownTimer) {
            LogUtil.info("time is stop!");
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not fire after the activity is destroyed.
        cancelCountdown();
    }

    private void startCountdown(int seconds) {
        // Any earlier timer is cancelled first so two countdowns never run at once.
        // countdownSeconds is package-visible state and is set before the new task is created.
        cancelCountdown();
        countdownSeconds = seconds;
        countdownTimer = new DelayedTask(1000, new SplashCountdownTask(this));
        countdownTimer.scheduleIfIdle();
    }
}
