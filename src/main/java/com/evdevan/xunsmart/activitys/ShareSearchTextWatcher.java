/*
 * Shows the clear button of ShareDevicesActivity's search field only while the field holds text.
 */
package com.evdevan.xunsmart.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ShareSearchTextWatcher implements TextWatcher {
        final ShareDevicesActivity activity;

        ShareSearchTextWatcher(ShareDevicesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // This callback sees the old text, so on its own it would lag one edit behind.
            if (!charSequence.toString().equals("")) {
                activity.deleteButton.setVisibility(View.VISIBLE);
            } else {
                activity.deleteButton.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // This callback sees the new text and runs after beforeTextChanged, so its result is
            // the one that sticks. Deleting the last character "a" sets VISIBLE first, then
            // INVISIBLE.
            if (!charSequence.toString().equals("")) {
                activity.deleteButton.setVisibility(View.VISIBLE);
            } else {
                activity.deleteButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
