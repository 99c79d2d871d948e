/*
 * Orders gallery files by ascending getTime(), returning -1, 1 or 0 so equal times tie; the stored
 * local fragment reference is never read by compare.
 */
package com.evdevan.xunsmart.gallery;

import java.util.Comparator;

import com.evdevan.xunsmart.gallery.model.GalleryFile;

class ContentItemComparator implements Comparator<GalleryFile> {
    final LocalGalleryFragment fragment;

    ContentItemComparator(LocalGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(GalleryFile lhs, GalleryFile rhs) {
        if(lhs.getTime() < rhs.getTime()) {
            return -1;
        } else {
            return lhs.getTime() > rhs.getTime()?1:0;
        }
    }
}
