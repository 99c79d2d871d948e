/*
 * Switches the gallery to the local tab, index 0, records it as current, and turns the local title
 * white and the cloud title grey.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.R;

class LocalTabListener implements View.OnClickListener {
    final GalleryFragment fragment;

    LocalTabListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored unless busyState is 0.
        if (GalleryFiles.busyState == 0) {
            this.fragment.tabManager.showTab(0);
            this.fragment.currentTab = 0;
            this.fragment.localTitle.setTextColor(this.fragment.getResources().getColor(R.color.white));
            this.fragment.cloudTitle.setTextColor(this.fragment.getResources().getColor(R.color.title_grey));
        }

    }
}
