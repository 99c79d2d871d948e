/*
 * Handles a QQ login response on the welcome screen by passing it on, then restarts the login
 * countdown with its timeout flag set.
 */
package com.evdevan.xunsmart.activitys;

import org.json.JSONObject;

class WelcomeLoginCallback extends WelcomeActivity.QqLoginListener {
    final WelcomeActivity activity;

    WelcomeLoginCallback(WelcomeActivity welcomeActivity) {
        // The qualified super call supplies the enclosing WelcomeActivity instance that the inner
        // QqLoginListener class needs.
        welcomeActivity.super();
        this.activity = welcomeActivity;
    }

    @Override
    protected void parseQqResponse(JSONObject response) {
        this.activity.handleQqLoginResponse(response);
        this.activity.cancelCountdown();
        this.activity.startCountdown(true);
    }

}
