/*
 * Forwards a row long-press to the adapter's long-click callback with the holder's current layout
 * position, and returns true so the press is consumed and no tap follows.
 */
package com.evdevan.xunsmart.maichang;

import android.view.View;

class AlbumItemLongClickListener implements View.OnLongClickListener {
    final AlbumAdapter adapter;
    final AlbumAdapter.AlbumViewHolder holder;

    AlbumItemLongClickListener(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        int position = holder.getLayoutPosition();
        adapter.itemLongClickListener.onItemLongClick(view , position);
        return true;
    }
}
