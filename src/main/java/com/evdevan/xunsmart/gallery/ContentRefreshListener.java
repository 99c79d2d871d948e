/*
 * Turns a swipe-to-refresh gesture into reloadItems() on the local fragment, but only while
 * GalleryFiles.busyState is 0; in selection or delete state the pull does nothing.
 */
package com.evdevan.xunsmart.gallery;

import android.support.v4.widget.SwipeRefreshLayout;

class ContentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LocalGalleryFragment fragment;

    ContentRefreshListener(LocalGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(GalleryFiles.busyState == 0) {
            this.fragment.reloadItems();
        }

    }
}
