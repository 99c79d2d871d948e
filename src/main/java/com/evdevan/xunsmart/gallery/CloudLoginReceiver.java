/*
 * Reacts to the app's login broadcast by asking the cloud fragment to reload with an empty first
 * argument; the second argument is 1 when GalleryFiles.localItems is empty and 0 otherwise, and
 * any other action is ignored.
 */
package com.evdevan.xunsmart.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloudLoginReceiver extends BroadcastReceiver {
    final CloudGalleryFragment fragment;

    CloudLoginReceiver(CloudGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.evdevan.xunsmart.action.receive.login")) {
            if(GalleryFiles.localItems.size() == 0) {
                this.fragment.loadCloudData("", 1);
            } else {
                this.fragment.loadCloudData("", 0);
            }
        }

    }
}
