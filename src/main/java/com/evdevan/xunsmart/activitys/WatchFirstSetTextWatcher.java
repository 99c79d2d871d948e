/*
 * Watches the nickname field on WatchFirstSetActivity and shows its clear button only while the
 * field holds text; the before and after callbacks do nothing.
 */
package com.evdevan.xunsmart.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class WatchFirstSetTextWatcher implements TextWatcher{
    final WatchFirstSetActivity activity;

    WatchFirstSetTextWatcher(WatchFirstSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as it
        // appears and disappears.
        if (!str.equals("")){
            activity.nicknameClearButton.setVisibility(View.VISIBLE);
        }else{
            activity.nicknameClearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
