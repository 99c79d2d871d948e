/*
 * Toggles the checked state of the position captured at bind time, then passes the tap to the
 * adapter's item-click callback, which must be set.
 */
package com.evdevan.xunsmart.maichang;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final int position;

    CheckClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isChecked(position)) {
            adapter.setChecked(position, false);
        } else {
            adapter.setChecked(position, true);
        }

        adapter.itemClickListener.onItemClick(v, position);
    }
}
