/*
 * Shows the screen for a failed connection to the device's access point, with two pages in one
 * layout. The first is an error page with cancel, retry and a manual-switch link. The second is a
 * manual-connect page naming the device network to join. showConnectApError and showManualConnect
 * switch view visibility between the two, and onBackPressed goes from the manual page back to the
 * error page. Each time the error page is shown, a session counter is read and then incremented,
 * and from the second showing on a dialog appears as well. handleMessage advances to the next step
 * once the phone is connected to the device access point stored in the session.
 */
package com.lanvirel.service.connection.wifi.step;

import android.app.AlertDialog;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.service.DrawableIds;
import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.StringResources;
import com.lanvirel.service.ViewIds;
import com.lanvirel.service.connection.wifi.ConnectionUtils;
import com.lanvirel.service.connection.wifi.SessionStore;

public class ConnectApErrorStep extends SmartConfigStep {

    private ImageView icon;

    private TextView title;
    
    private TextView subtitle;

    private TextView currentWifiText;
    
    private TextView manualText;
    
    private TextView manualConnectIcon;

    private TextView systemSettingButton;

    private TextView leftButton;

    private TextView rightButton;

    private Button nextButton;

    /**
     * Holds the main icon area of the error page, which is hidden while the manual-connect page is
     * shown.
     */
    private View baseView;

    private View bottomContainer;

    /**
     * Holds the container of the manual-connect page. Its visibility is what onBackPressed tests
     * to tell which page is active.
     */
    private View manualConnectView;

    @Override
    protected void bindViews(View parentView) {
        baseView = parentView.findViewById(ViewIds.base_ui_main_icon);
        icon = (ImageView) parentView.findViewById(ViewIds.smart_config_common_icon);
        title = (TextView) parentView.findViewById(ViewIds.smart_config_common_main_title);
        subtitle = (TextView) parentView.findViewById(ViewIds.smart_config_common_main_sub_title);
        bottomContainer = parentView.findViewById(ViewIds.bottom_btn_container);
        manualConnectView = parentView.findViewById(ViewIds.base_ui_connect_manually);
        manualText = (TextView) parentView.findViewById(ViewIds.manual_text);
        systemSettingButton = (TextView)parentView.findViewById(ViewIds.switch_system_setting_btn);
        leftButton = (TextView) parentView.findViewById(ViewIds.left_btn);
        rightButton = (TextView) parentView.findViewById(ViewIds.right_btn);
        nextButton = (Button) parentView.findViewById(ViewIds.next_btn);
        manualConnectIcon = (TextView) parentView.findViewById(ViewIds.manual_connect_icon);
        currentWifiText = (TextView)parentView.findViewById(ViewIds.current_connected_wifi);
    }

    @Override
    public void onCreateStep(Context appContext) {
        inflateView(appContext, LayoutIds.smart_config_connect_ap_failed_ui);
        // The step opens on the error page, and that first showing already counts toward the
        // session failure counter.
        showConnectApError();
    }

    @Override
    public Step getStep() {
        return Step.STEP_CONNECT_AP_ERROR;
    }

    @Override
    public boolean onBackPressed() {
        // leave the manual connect page and go back to the error page
        if(manualConnectView.getVisibility() == View.VISIBLE) {
            showConnectApError();
            return true;
        }
        // Once the error page is showing, the base class decides how back is handled.
        return super.onBackPressed();
    }

    /**
     * Switches to the error page and resets its texts and listeners on every call. Calling it from
     * the manual page therefore fully restores the error page.
     */
    void showConnectApError() {
        baseView.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        manualConnectView.setVisibility(View.GONE);

        systemSettingButton.setVisibility(View.VISIBLE);
        icon.setImageResource(DrawableIds.config_failed_unable_connect);
        title.setText(StringResources.smart_config_failed_connect_ap);
        subtitle.setText(StringResources.smart_config_failed_connect_ap_solution);

        // the text from index 11 to the end is clickable
        SpannableStringBuilder spanStr = SpannableStringBuilder.valueOf(context.getString(StringResources.switch_router_manually));
        // The span runs from index 11 to the end. For a 20-character string, characters 11 through
        // 19 form the link. The string needs more than 11 characters, because an
        // exclusive-exclusive span may not be empty or start past the end.
        spanStr.setSpan(new ManualSwitchClickSpan(this), 11, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        systemSettingButton.setText(spanStr);
        // The whole view also gets a click listener, in addition to the span on part of its text.
        systemSettingButton.setOnClickListener(new ManualSwitchClickListener(this));

        leftButton.setText(StringResources.cancel);
        leftButton.setOnClickListener(new ConnectApErrorCancelListener(this));

        rightButton.setText(StringResources.common_retry);
        rightButton.setOnClickListener(new ConnectApErrorRetryListener(this));

        // after a repeated failure, additionally show a dialog
        int failedTims = (Integer) SessionStore.getInstance().getOrDefault("ap_connect_failed_times", 0);
        if(1 <= failedTims) {
            new AlertDialog.Builder(context)
                    .setMessage(StringResources.smart_config_connect_ap_error_dialog)
                    .setNegativeButton(StringResources.cancel, new ConnectApErrorDialogCancelListener(this))
                    .setPositiveButton(StringResources.confirm_button, new ConnectApErrorDialogConfirmListener(this))
                    .create().show();
        }

        // The counter is incremented after the check, so the dialog sees only earlier showings.
        // Returning from the manual page via back also counts as a showing.
        SessionStore.getInstance().put("ap_connect_failed_times", failedTims + 1);
    }
    
    /**
     * Switches to the manual-connect page, hiding the error page and its bottom buttons. It fills
     * in the current Wi-Fi name and the device network name.
     */
    void showManualConnect() {
        // Without a context it does nothing, since the Wi-Fi service and string lookups below need
        // it.
        if(context == null) return;

        baseView.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        manualConnectView.setVisibility(View.VISIBLE);

        systemSettingButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(StringResources.smart_config_set_wifi_btn);
        
        WifiManager wifimgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifimgr.getConnectionInfo();
        
        // When there is no connection info or no SSID, currentWifiText keeps whatever visibility
        // and text it already had.
        if(info != null && !TextUtils.isEmpty(info.getSSID())) {
            currentWifiText.setVisibility(View.VISIBLE);
            String currentWifi = context.getString(StringResources.smart_config_current_wifi);
            currentWifi = String.format(currentWifi, info.getSSID());
            currentWifiText.setText(currentWifi);
        }
        
        // Requires a ScanResult stored under device_ap in the session. Its SSID fills both the
        // manual instructions and the label next to the icon.
        String deviceAp = ((ScanResult)SessionStore.getInstance().get("device_ap")).SSID;
        String manualText1 = context.getText(StringResources.smart_config_manual_text).toString();
        manualText1 = String.format(manualText1, deviceAp);
        manualConnectIcon.setText(deviceAp);
        manualText.setText(manualText1);
        nextButton.setOnClickListener(new SetWifiClickListener(this));
    }

    @Override
    public void onResumeStep() {
    }

    @Override
    public void onPauseStep() {
    }

    @Override
    public void onFinishStep() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // network state changed, msg.obj carries the NetworkInfo
            case 101:
                WifiManager localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                NetworkInfo localNetworkInfo = (NetworkInfo)msg.obj;
                NetworkInfo.DetailedState detailedState = localNetworkInfo.getDetailedState();
                String str1 = detailedState.toString();
                // A null reason or null extra info becomes an empty string, so the log line never
                // contains the word null.
                String str2 = localNetworkInfo.getReason();
                if (str2 == null)
                    str2 = "";
                String str3 = localNetworkInfo.getExtraInfo();
                if (str3 == null)
                    str3 = "";
                String str4 = localNetworkInfo.getReason();
                if (str4 == null)
                    str4 = "";
                // For example, a CONNECTED state with no reason and no extra info logs as
                // "CONNECTED, , , ".
                String str5 = str1 + ", " + str2 + ", " + str3 + ", " + str4;
                Log.e("WifiState", str5);
                WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
                // Advances only when all of these hold: connection info exists, its SSID is
                // non-empty and not the placeholder <unknown ssid>, and the reported state is
                // CONNECTED.
                if ((localWifiInfo != null) && (!TextUtils.isEmpty(localWifiInfo.getSSID())) && (!localWifiInfo.getSSID().contains("<unknown ssid>")) && (detailedState == NetworkInfo.DetailedState.CONNECTED) && (localNetworkInfo.isConnected())) {
                    ScanResult localScanResult = (ScanResult) SessionStore.getInstance().get("device_ap");
                    // ConnectionUtils.isSameSsid compares the current SSID with the stored device
                    // access point's SSID. Being connected to any other network leaves this step
                    // open.
                    if(ConnectionUtils.isSameSsid(localWifiInfo.getSSID(), localScanResult.SSID))
                        nextStep();
                }
                break;
            default:
                break;
        }
    }
}
