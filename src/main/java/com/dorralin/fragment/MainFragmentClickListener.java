package com.dorralin.fragment;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.activitys.BindNewActivity;
import com.evdevan.xunsmart.activitys.UserInfoActivity;
import com.evdevan.xunsmart.utils.DialogHelper;

/**
 * Menu of the reading screen: item 1 opens the user info, item 2 binds a new device.
 */
class MainFragmentClickListener implements DialogHelper.ItemSelectListener {
    final MainFragment fragment;

    MainFragmentClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(View view, int position) {
        if (position == 1) {
            fragment.startActivity(new Intent(fragment.getActivity(), UserInfoActivity.class));
        } else if (position == 2) {
            fragment.startActivity(new Intent(fragment.getActivity(), BindNewActivity.class));
        }
    }
}
