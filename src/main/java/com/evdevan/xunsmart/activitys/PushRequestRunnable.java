/*
 * Sends an encrypted JSON request and reports the outcome to the bind activity's handler. The JSON
 * text is AES-encrypted with aesKey, Base64 encoded, given the suffix, and posted to the push
 * server URL stored in preferences. The reply is Base64-decoded and decrypted with the same key.
 * Results arrive as message codes: 1 with the decrypted text, 0 with a short raw reply, and 2 when
 * there is no reply or decryption fails.
 */
package com.evdevan.xunsmart.activitys;

import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.JsonPoster;

import net.minidev.json.JSONObject;

class PushRequestRunnable implements Runnable {
    final BindNewActivity activity;
    final JSONObject json;
    final String aesKey;
    final String suffix;

    PushRequestRunnable(BindNewActivity bindNewActivity, JSONObject jSONObject, String str, String str2) {
        this.activity = bindNewActivity;
        this.json = jSONObject;
        this.aesKey = str;
        this.suffix = str2;
    }

    @Override
    public void run() {
        Message msg;
        String jsonstr = this.json.toJSONString();
        byte[] reqBytes = AesCrypto.encryptAes(jsonstr, this.aesKey, this.aesKey);
        String reqString = Base64.encodeToString(reqBytes, 2);
        // The suffix is appended after encoding, so it travels as plain text beside the
        // ciphertext.
        reqString = reqString + this.suffix;
        String responseJson = JsonPoster.postJson(this.activity.app, reqString, this.activity.app.getPrefString("push_server_url", "https://api.vendor.example/pushServer/uget"), true);

        Log.i("bindlog", "responseJson=" + responseJson);
        // A null reply, or one of four characters or fewer, is not treated as ciphertext: null
        // gives code 2, and any other short reply gives code 0 with the raw text. Only the success
        // path leaves the loading dialog showing here.
        if (responseJson == null || responseJson.length() <= 4) {
            this.activity.dismissLoading();
            if (responseJson == null) {
                msg = new Message();
                msg.what = 2;
                msg.obj = responseJson;
                this.activity.handler.sendMessage(msg);
            } else {
                msg = new Message();
                msg.what = 0;
                msg.obj = responseJson;
                this.activity.handler.sendMessage(msg);
            }
        } else {
            byte[] responseBytes = Base64.decode(responseJson, 2);
            byte[] decBytes = AesCrypto.decryptAes(responseBytes, this.aesKey, this.aesKey);
            // A null or empty decryption counts as failure and is reported like a missing reply,
            // as code 2 with no text.
            if (decBytes != null && decBytes.length > 0) {
                String decMesString = new String(decBytes);
                Log.i("bindlog", "decMesString=" + decMesString);
                msg = new Message();
                msg.what = 1;
                msg.obj = decMesString;
                this.activity.handler.sendMessage(msg);
            } else {
                this.activity.dismissLoading();
                msg = new Message();
                msg.what = 2;
                msg.obj = null;
                this.activity.handler.sendMessage(msg);
            }
        }
    }
}
