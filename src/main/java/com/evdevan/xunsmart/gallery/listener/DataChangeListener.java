package com.evdevan.xunsmart.gallery.listener;

/**
 * Told by a gallery adapter when its rows changed, e.g. after a deletion.
 */
public interface DataChangeListener {
    void onDataChanged(int count);
}
