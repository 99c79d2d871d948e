/*
 * Holds a WatchFirstSetActivity and receives confirmed text from a DialogHelper input dialog; the
 * confirmation handler has an empty body.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

class StringClickListener implements DialogHelper.TextInputListener {
    final WatchFirstSetActivity activity;

    StringClickListener(WatchFirstSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextConfirmed(View v, final String value) {
    }
}
