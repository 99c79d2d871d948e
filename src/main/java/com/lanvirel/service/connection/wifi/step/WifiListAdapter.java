package com.lanvirel.service.connection.wifi.step;

import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.service.DrawableIds;
import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.ViewIds;
import com.lanvirel.service.connection.wifi.ConnectionUtils.ScanEntry;

import java.util.List;

/**
 * Rows of the Wi-Fi list: name, signal and a mark on the selected router. A saved router is
 * chosen on tap; another one first asks for its password.
 */
class WifiListAdapter extends BaseAdapter {
    final WifiListStep step;
    private final List<ScanEntry> entries;
    private final boolean saved;

    WifiListAdapter(WifiListStep step, List<ScanEntry> entries, boolean saved) {
        this.step = step;
        this.entries = entries;
        this.saved = saved;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(step.context).inflate(LayoutIds.item_choose_wifi_step, parent, false);
        final ScanEntry entry = entries.get(position);
        ((TextView) row.findViewById(ViewIds.wifi_name)).setText(entry.scanResult.SSID);
        ((ImageView) row.findViewById(ViewIds.wifi_signal)).setImageResource(
                DrawableIds.wifi_strength_1 + WifiManager.calculateSignalLevel(entry.scanResult.level, 5));
        row.findViewById(ViewIds.select_icon).setVisibility(entry == step.selectedEntry ? View.VISIBLE : View.INVISIBLE);
        if (saved) {
            row.setOnClickListener(new SelectWifiClickListener(this, entry));
        } else if (entry.preferred) {
            row.setOnClickListener(new WifiItemNotifyListener(this, entry));
        } else {
            final SaveItemHolder holder = new SaveItemHolder(this, entry);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    step.askPassword(new SavePasswordCallback(holder));
                }
            });
        }
        if (entry == step.selectedEntry) {
            row.post(new ShowViewRunnable(new ListItemHolder(step)));
        }
        return row;
    }
}
