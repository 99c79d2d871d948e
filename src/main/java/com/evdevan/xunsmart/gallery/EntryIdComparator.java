/*
 * Orders date groups newest first by their dayStart value.
 */
package com.evdevan.xunsmart.gallery;

import java.util.Comparator;

class EntryIdComparator implements Comparator<GalleryListManager.DateGroup> {
    final GalleryListManager manager;

    EntryIdComparator(GalleryListManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(GalleryListManager.DateGroup o1, GalleryListManager.DateGroup o2) {
        long first = Long.valueOf(o1.dayStart);
        long second = Long.valueOf(o2.dayStart);
        // Uses explicit comparisons rather than subtracting, which avoids long overflow; the
        // larger dayStart returns -1 and so sorts earlier.
        if (first > second) {
            return -1;
        } else if (first < second) {
            return 1;
        }
        return 0;
    }
}
