/*
 * Dialog click listener whose onClick takes no action; it only holds the NetService passed in.
 */
package com.evdevan.xunsmart.services;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class NoOpClickListener implements DialogUtils.DialogClickListener {
    final NetService service;

    NoOpClickListener(NetService netService) {
        this.service = netService;
    }

    @Override
    public void onClick(View view) {
    }
}
