/*
 * Turns the server's bind-SN reply into an int result. It gives 0 only when code is 0 and result
 * is true, and otherwise -30. On failure, code -1 with a description that is empty or contains
 * "Unable to resolve" gives -30. Code -1 with any other description gives -9. Every other failure
 * code gives -30.
 */
package miot.bluetooth.security;

import android.text.TextUtils;

import com.inuker.bluetooth.library.a.c.i;
import com.inuker.bluetooth.library.b.a_2;

import ble.sdk.core.JsonResponseCallback;

import org.json.JSONObject;

class BindSnJsonCallback implements JsonResponseCallback {

    final BitmapCache stateMachine;
    final i callback;

    BindSnJsonCallback(BitmapCache stateMachine, i callback) {
        this.stateMachine = stateMachine;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject res) {
        boolean result = false;

        if (res != null && res.has("code") && res.optInt("code") == 0 && res.has("result")) {
            result = res.optBoolean("result");
        }

        callback.a(result ? 0 : -30);
    }

    @Override
    public void onFailure(int code, String desc) {
        a_2.c("bindSNToServer return failed: " + code);
        if (code == -1) {
            if (TextUtils.isEmpty(desc) || desc.contains("Unable to resolve")) {
                callback.a(-30);
            } else {
                callback.a(-9);
            }
        } else {
            callback.a(-30);
        }
    }

}
