package com.lanvirel.service.connection.wifi.step;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.StringResources;
import com.lanvirel.service.ViewIds;
import com.lanvirel.service.connection.wifi.ConnectionUtils.ScanEntry;
import com.lanvirel.service.connection.wifi.SessionStore;
import com.lanvirel.service.view.AlertDialog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Wi-Fi list: the routers in range, those with a saved password first. Tapping a router asks
 * for its password (saved for next time) and selects it; Next, or tapping a saved router, chooses
 * it as the router the device is to join.
 */
public class WifiListStep extends SmartConfigStep {
    interface SelectCallback {
        void onPasswordEntered(String password);
    }

    final List<ScanEntry> scanEntries = new ArrayList<>();
    final List<ScanEntry> savedEntries = new ArrayList<>();
    ScanEntry selectedEntry;
    ScanEntry chosenEntry;
    WifiListAdapter wifiListAdapter;
    WifiListAdapter savedListAdapter;
    View headerView;
    View hiddenView;
    private ListView savedList;
    private ListView wifiList;
    private SharedPreferences passwords;

    @Override
    protected void bindViews(View view) {
        savedList = (ListView) view.findViewById(ViewIds.saved_wifi_list);
        wifiList = (ListView) view.findViewById(ViewIds.wifi_list_scroll_view);
        hiddenView = view.findViewById(ViewIds.next_btn);
    }

    @Override
    public void onCreateStep(Context context) {
        inflateView(context, LayoutIds.smart_config_choose_wifi);
        passwords = context.getSharedPreferences("miot_wifi_passwords", Context.MODE_PRIVATE);
        headerView = LayoutInflater.from(context).inflate(LayoutIds.header_choose_wifi_step, wifiList, false);
        wifiList.addHeaderView(headerView, null, false);
        wifiListAdapter = new WifiListAdapter(this, scanEntries, false);
        savedListAdapter = new WifiListAdapter(this, savedEntries, true);
        wifiList.setAdapter(wifiListAdapter);
        savedList.setAdapter(savedListAdapter);
        List<ScanResult> results = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults();
        for (ScanResult result : results) {
            if (!TextUtils.isEmpty(result.SSID)) {
                ScanEntry entry = new ScanEntry(result, passwords.contains(result.BSSID));
                scanEntries.add(entry);
                if (entry.preferred) {
                    savedEntries.add(entry);
                }
            }
        }
        refreshEntries(scanEntries);
        hiddenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosenEntry = selectedEntry;
                confirmSelection();
            }
        });
        updateViews();
    }

    @Override
    public Step getStep() {
        return Step.STEP_CHOOSE_WIFI_ONLY;
    }

    void savePassword(ScanEntry entry, String password) {
        passwords.edit().putString(entry.scanResult.BSSID, password).apply();
        entry.preferred = true;
    }

    void refreshEntries(List<ScanEntry> entries) {
        Collections.sort(entries, new SignalStrengthComparator(this));
    }

    void updateViews() {
        hiddenView.setVisibility(selectedEntry != null ? View.VISIBLE : View.GONE);
        savedList.setVisibility(savedEntries.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks for a router's password in a dialog.
     */
    void askPassword(final SelectCallback callback) {
        final View input = LayoutInflater.from(context).inflate(LayoutIds.dialog_choose_wifi_input, null);
        new AlertDialog2.AlertDialogBuilder(context)
                .setTitle2(StringResources.click_input_password)
                .setCustomView(input)
                .setNegativeButton(StringResources.cancel, null)
                .setPositiveButton(StringResources.confirm_button, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        callback.onPasswordEntered(((EditText) input.findViewById(ViewIds.password_input_et)).getText().toString());
                    }
                })
                .showDialog();
    }

    /**
     * The chosen router becomes the target of the set-up, then the flow goes on.
     */
    void confirmSelection() {
        if (chosenEntry == null) {
            return;
        }
        SessionStore.getInstance().put("target_bssid", chosenEntry.scanResult.BSSID);
        SessionStore.getInstance().put("target_passwd", passwords.getString(chosenEntry.scanResult.BSSID, ""));
        nextStep();
    }
}
