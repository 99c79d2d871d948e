/*
 * Orders gallery files newest first by getTime.
 */
package com.evdevan.xunsmart.gallery;

import com.evdevan.xunsmart.gallery.model.GalleryFile;

import java.util.Comparator;

class ItemTimeComparator implements Comparator<GalleryFile> {
    final GalleryListManager manager;

    ItemTimeComparator(GalleryListManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(GalleryFile o1, GalleryFile o2) {
        // Compares instead of subtracting to avoid long overflow; for example, times 200 and 100
        // return -1, so 200 sorts first.
        if (o1.getTime() > o2.getTime()) {
            return -1;
        } else if (o1.getTime() < o2.getTime()) {
            return 1;
        }
        return 0;
    }
}
