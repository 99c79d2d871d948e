/*
 * Turns the server's JSON reply into a d_2 result. A non-empty result.did is accepted only when
 * the top-level code is 0. Every other case reports -29 with null data, including onFailure
 * whatever its code. For example, {"code":0,"result":{}} yields "" and therefore -29.
 */
package miot.bluetooth.security;

import android.text.TextUtils;

import com.inuker.bluetooth.library.a.c.d_2;

import ble.sdk.core.JsonResponseCallback;

import org.json.JSONObject;

class ApplySnJsonCallback implements JsonResponseCallback {

    final BitmapCache stateMachine;
    final d_2 callback;

    ApplySnJsonCallback(BitmapCache stateMachine, d_2 callback) {
        this.stateMachine = stateMachine;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject res) {
        String did = "";

        if (res != null && res.has("code") && res.optInt("code") == 0) {
            JSONObject _res = res.optJSONObject("result");
            if (_res != null) {
                did = _res.optString("did");
            }
        }

        if (!TextUtils.isEmpty(did)) {
            // The did string becomes bytes in the platform default charset.
            callback.a(0, did.getBytes());
        } else {
            callback.a(-29, null);
        }
    }

    @Override
    public void onFailure(int code, String desc) {
        callback.a(-29, null);
    }
}
