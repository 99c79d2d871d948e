/*
 * Keeps the IMSI field's cursor visible only while the field has text: typing the first character
 * shows it, and deleting the last character hides it.
 */
package com.evdevan.xunsmart.activitys;

import android.text.Editable;
import android.text.TextWatcher;

class ImsiTextWatcher implements TextWatcher {
    ImsiTextWatcher(BindInputImsiActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the whole current text length, not the size of this edit.
        if (s.length() > 0) {
            activity.imsiInput.setCursorVisible(true);
        } else {
            activity.imsiInput.setCursorVisible(false);
        }
    }

    public void afterTextChanged(Editable s) {
    }

    final BindInputImsiActivity activity;
}
