/*
 * Reloads the local gallery with loadLocalData("", 0) when a message with what 0 arrives;
 * returning false lets the Handler still run its own handleMessage afterwards.
 */
package com.evdevan.xunsmart.gallery;

import android.os.Handler;
import android.os.Message;

class ContentRefreshMessageHandler implements Handler.Callback {
    final LocalGalleryFragment fragment;

    ContentRefreshMessageHandler(LocalGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 0) {
            this.fragment.loadLocalData("", 0);
        }

        return false;
    }
}
