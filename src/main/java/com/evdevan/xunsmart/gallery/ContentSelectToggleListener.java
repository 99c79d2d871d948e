/*
 * Switches the local gallery in and out of selection mode through the shared
 * GalleryFiles.busyState: from 0 it shows the delete bar, sets the cancel drawable and stores 1;
 * from any other value, including 2, it hides the bar, restores the choose drawable and stores 0.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.R;

class ContentSelectToggleListener implements View.OnClickListener {
    final LocalGalleryFragment fragment;

    ContentSelectToggleListener(LocalGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(GalleryFiles.busyState == 0) {
            this.fragment.selectButton.setBackgroundResource(R.drawable.btn_cancle_selector);
            this.fragment.deleteBar.setVisibility(View.VISIBLE);
            GalleryFiles.busyState = 1;
        } else {
            this.fragment.selectButton.setBackgroundResource(R.drawable.btn_choose_selector);
            this.fragment.deleteBar.setVisibility(View.GONE);
            GalleryFiles.busyState = 0;
        }

        // Rebinds the adapter's views after either mode change.
        this.fragment.adapter.notifyDataSetChanged();
    }
}
