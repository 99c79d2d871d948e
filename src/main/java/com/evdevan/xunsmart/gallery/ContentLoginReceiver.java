/*
 * Reacts to the app's login broadcast by reloading the local fragment with an empty first
 * argument; the second argument is 1 when GalleryFiles.localItems is empty and 0 otherwise, and
 * any other action is ignored.
 */
package com.evdevan.xunsmart.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContentLoginReceiver extends BroadcastReceiver {
    final LocalGalleryFragment fragment;

    ContentLoginReceiver(LocalGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.evdevan.xunsmart.action.receive.login")) {
            if(GalleryFiles.localItems.size() == 0) {
                this.fragment.loadLocalData("", 1);
            } else {
                this.fragment.loadLocalData("", 0);
            }
        }

    }
}
