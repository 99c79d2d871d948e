/*
 * Flips the onoff flag of one row in the function control list between 1 and 0, changes the tapped
 * switch image at once and then asks the adapter to redraw.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;
import android.widget.ImageView;

import com.evdevan.xunsmart.R;

import java.util.Map;

class SwitchClickListener implements View.OnClickListener {
    final FunctionControlActivity.FunctionListAdapter adapter;
    final String state;
    final ImageView switchView;
    final int position;

    SwitchClickListener(FunctionControlActivity.FunctionListAdapter adapter, String state, ImageView switchView, int position) {
        this.adapter = adapter;
        this.state = state;
        this.switchView = switchView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The choice uses the state captured when the listener was built, not the map's current
        // value: state 1 turns the row off, while null or any other value turns it on.
        if (null != state && state.equals("1")) {
            switchView.setBackgroundResource(R.drawable.switch_off);
            ((Map) adapter.activity.dataList.get(position)).put("onoff", "0");
        } else {
            switchView.setBackgroundResource(R.drawable.switch_on);
            ((Map) adapter.activity.dataList.get(position)).put("onoff", "1");
        }
        adapter.notifyDataSetChanged();
    }
}
