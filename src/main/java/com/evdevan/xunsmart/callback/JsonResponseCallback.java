/*
 * Receives a JSON reply as separate header and body objects.
 */
package com.evdevan.xunsmart.callback;

import net.minidev.json.JSONObject;

public interface JsonResponseCallback {
    void onResponse(JSONObject responseHeader, JSONObject responseBody);
}
