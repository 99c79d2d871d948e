package com.evdevan.xunsmart.gallery;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Four pictures a row; a day header takes the whole row.
 */
class GalleryGrid {
    static final int SPAN = 4;

    static GridLayoutManager create(Context context, final RecyclerView.Adapter<?> adapter) {
        GridLayoutManager manager = new GridLayoutManager(context, SPAN);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 0 ? SPAN : 1;
            }
        });
        return manager;
    }
}
