/*
 * Forwards a click straight to the fragment's toggleSelectMode.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

class SelectModeToggleListener implements View.OnClickListener {
    final GalleryFragment fragment;

    SelectModeToggleListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.toggleSelectMode();
    }
}
