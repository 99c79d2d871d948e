package com.evdevan.xunsmart.services;

import dx.client.api.EmptyCallback;

class NetClientAdapter extends EmptyCallback {
    final NetService service;

    NetClientAdapter(NetService netService) {
        this.service = netService;
    }

    @Override
    public void onConnected() {
        super.onConnected();
    }

    @Override
    public void onResponse(int i, String str, int port) {
    }

    @Override
    public void onError(String str, int i) {
    }

    @Override
    public void onStatus(int i, String str, int port) {
    }

    @Override
    public void onFailure(int i, String str, int port) {
    }
}
