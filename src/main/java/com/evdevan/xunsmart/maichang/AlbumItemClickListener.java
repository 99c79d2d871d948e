/*
 * Forwards a row tap to the adapter's item-click callback, reading the holder's position at click
 * time so a recycled row reports where it is now.
 */
package com.evdevan.xunsmart.maichang;

import android.view.View;

class AlbumItemClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final AlbumAdapter.AlbumViewHolder holder;

    AlbumItemClickListener(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getLayoutPosition();
        adapter.itemClickListener.onItemClick(view, position);
    }
}
