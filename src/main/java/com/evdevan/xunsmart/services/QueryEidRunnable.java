/*
 * When run, this starts the service's call activity with 0, the watch's eid and the app's flag
 * converted by absToString. The watch is fixed at construction, but its eid and the flag are read
 * at run time.
 */
package com.evdevan.xunsmart.services;

import com.evdevan.xunsmart.bean.WatchData;

class QueryEidRunnable implements Runnable {
    final WatchData watchData;
    final NetService service;

    QueryEidRunnable(NetService netService, WatchData watchData) {
        this.service = netService;
        this.watchData = watchData;
    }

    @Override
    public void run() {
        NetService netService = this.service;
        netService.startCallActivity(0, this.watchData.getEid(), netService.absToString(netService.app.flag));
    }
}
