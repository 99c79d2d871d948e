/*
 * Passes a sheet item tap to the item-select callback as a 1-based position, then dismisses the
 * dialog.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class SheetItemClickListener implements AdapterView.OnItemClickListener {
    final DialogHelper.ItemSelectListener callback;
    final Dialog dialog;

    SheetItemClickListener(DialogHelper.ItemSelectListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adding 1 turns the adapter's 0-based index into a 1-based one, so the first row reports
        // 1.
        callback.onItemSelected(view, position + 1);
        dialog.dismiss();
    }
}
