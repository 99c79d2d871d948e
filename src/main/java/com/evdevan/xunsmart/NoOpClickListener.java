/*
 * Dialog click handler whose onClick does nothing, for dialog buttons that need a listener but no
 * action.
 */
package com.evdevan.xunsmart;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class NoOpClickListener implements DialogUtils.DialogClickListener{
    final XunSmartApp app;

    NoOpClickListener(XunSmartApp app) {
        super();
        this.app = app;
    }
    @Override
    public void onClick(View view) {
    }
}
