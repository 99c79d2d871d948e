/*
 * Dialog click listener that logs the user out at once through logoutQuick, passing a reason
 * string that names the group-query response.
 */
package com.evdevan.xunsmart.services;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

class NoGroupClickListener implements DialogUtils.DialogClickListener {
    final NetService service;

    NoGroupClickListener(NetService netService) {
        this.service = netService;
    }

    @Override
    public void onClick(View view) {
        this.service.app.logoutQuick("CID_QUERY_MYGROUPS_RESP no group be out");
    }
}
