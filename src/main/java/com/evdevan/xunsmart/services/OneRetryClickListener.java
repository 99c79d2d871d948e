/*
 * Answers a stored join request when clicked. It sends the join result with 1 as the first
 * argument, plus the saved type, eid and JSON, then clears the service's lastJoinRequest.
 * ZeroRetryClickListener does the same with 0.
 */
package com.evdevan.xunsmart.services;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

import net.minidev.json.JSONObject;

class OneRetryClickListener implements DialogUtils.DialogClickListener {
    final String eid;
    final JSONObject jsonObject;
    final NetService service;
    final int type;

    OneRetryClickListener(NetService netService,
                          int i,
                          String str,
                          JSONObject jsonObject
    ) {
        this.service = netService;
        this.type = i;
        this.eid = str;
        this.jsonObject = jsonObject;
    }

    @Override
    public void onClick(View view) {
        this.service.sendJoinResult(1, this.type, this.eid, this.jsonObject);
        this.service.lastJoinRequest = null;
    }
}
