/*
 * Dialog click listener whose onClick takes no action; it only holds the NetService it was built
 * with.
 */
package com.evdevan.xunsmart.services;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class DismissClickListener implements DialogUtils.DialogClickListener {
    final NetService service;

    DismissClickListener(NetService netService) {
        this.service = netService;
    }

    @Override
    public void onClick(View view) {
    }
}
