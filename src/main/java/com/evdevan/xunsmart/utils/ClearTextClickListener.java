/*
 * Clears DialogHelper's shared input field and takes the clear button out of the layout with GONE.
 */
package com.evdevan.xunsmart.utils;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    ClearTextClickListener() {
    }

    @Override
    public void onClick(View v) {
        DialogHelper.inputField.setText("");
        DialogHelper.clearButton.setVisibility(View.GONE);
    }
}
