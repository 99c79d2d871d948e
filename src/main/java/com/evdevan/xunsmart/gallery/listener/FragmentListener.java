package com.evdevan.xunsmart.gallery.listener;

/**
 * Told by a gallery tab when a deletion it ran is over, so the host leaves select mode.
 */
public interface FragmentListener {
    void onDeleteFinished();
}
