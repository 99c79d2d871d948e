package com.evdevan.xunsmart.gallery;

import com.evdevan.xunsmart.gallery.cutomLayout.CustomSwipeRefreshLayout;

class ContentRefreshListener implements CustomSwipeRefreshLayout.OnRefreshListener {
    final contentFragment fragment;

    ContentRefreshListener(contentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh is ignored while selecting (1) or deleting (2).
        if(GalleryFiles.busyState == 0) {
            this.fragment.reloadItems();
        }

    }
}
