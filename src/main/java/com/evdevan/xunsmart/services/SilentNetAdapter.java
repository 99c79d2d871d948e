/*
 * Network client callback built on EmptyCallback: onConnected defers to the base class. The
 * closed, text-message, dropped and session-open events have empty bodies, so they are discarded.
 */
package com.evdevan.xunsmart.services;

import dx.client.api.EmptyCallback;

class SilentNetAdapter extends EmptyCallback {
    final NetService service;

    SilentNetAdapter(NetService netService) {
        this.service = netService;
    }

    @Override
    public void onConnected() {
        super.onConnected();
    }

    @Override
    public void onClosed(int code, String message, int connId) {
    }

    @Override
    public void onTextMessage(String text, int connId) {
    }

    @Override
    public void onDropped(int code, String reason, int connId) {
    }

    @Override
    public void onSessionOpen(int code, String message, int connId) {
    }
}
