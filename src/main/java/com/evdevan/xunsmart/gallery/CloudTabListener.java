/*
 * Switches the gallery to the cloud tab, index 1 in the tab manager, records it as the fragment's
 * current tab, and turns the cloud title white and the local title grey.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.R;

class CloudTabListener implements View.OnClickListener {
    final GalleryFragment fragment;

    CloudTabListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing while busyState is nonzero, so the tab cannot change during a busy
        // operation.
        if (GalleryFiles.busyState == 0) {
            this.fragment.tabManager.showTab(1);
            this.fragment.currentTab = 1;
            this.fragment.localTitle.setTextColor(this.fragment.getResources().getColor(R.color.title_grey));
            this.fragment.cloudTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
        }

    }
}
