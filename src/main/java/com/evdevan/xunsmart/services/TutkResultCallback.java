/*
 * Turns the server's reply to a tutk call request into a message for the service's callHandler.
 * Codes 1 and -204 map the tutk_result field of the PL object to a message code. Error codes map
 * to code 3, with an explanatory string for some of them, and a few cases send nothing.
 */
package com.evdevan.xunsmart.services;

import android.os.Message;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;

import net.minidev.json.JSONObject;

class TutkResultCallback implements JsonResponseCallback {
    final NetService netService;

    TutkResultCallback(NetService netService) {
        this.netService = netService;
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        int resultCode = MessageJsonBuilder.getResultCode(response);
        Message message = Message.obtain();
        // tutk_result 0 gives what 2, 1 gives 3, 2 gives 3 with the in-conversation text, and 3
        // gives 5. Any other value leaves what at 0 from Message.obtain, and that message is still
        // sent.
        if (resultCode == 1 || resultCode == -204) {
            String tutkResult = (String) ((JSONObject) response.get("PL")).get("tutk_result");
            if ("0".equals(tutkResult)) {
                message.what = 2;
            } else if ("1".equals(tutkResult)) {
                message.what = 3;
            } else if ("2".equals(tutkResult)) {
                message.what = 3;
                message.obj = this.netService.app.getString(R.string.videocall_conversation_ing);
            } else if ("3".equals(tutkResult)) {
                message.what = 5;
            }
        } else if (this.netService.app.retryCount == 2) {
            return;
        } else {
            if (resultCode == -201) {
                message.what = 3;
                message.obj = this.netService.app.getString(R.string.phone_network_error_prompt);
            } else if (resultCode == -202) {
                message.what = 3;
                message.obj = this.netService.app.getString(R.string.phone_network_error_prompt);
            } else if (resultCode == -160) {
                message.what = 3;
                message.obj = this.netService.app.getString(R.string.offline);
            } else if (resultCode != -200) {
                message.what = 3;
                if (resultCode < 0) {
                    message.obj = this.netService.app.getString(R.string.offline);
                }
            } else {
                return;
            }
        }
        this.netService.callHandler.sendMessage(message);
    }
}
