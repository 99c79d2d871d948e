/*
 * Waits for a Xiaomi OAuth result off the UI thread and reads the phone number from its data
 * object if present. It then cancels the welcome countdown and registers the Xiaomi account.
 */
package com.evdevan.xunsmart.activitys;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;

import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class WelcomeLoginTask extends AsyncTask<Void, Void, Object> {
    final WelcomeActivity activity;
    final XiaomiOAuthFuture future;
    /**
     * Set on the worker thread when getting the result fails; the result then stays null.
     */
    Exception error;

    WelcomeLoginTask(WelcomeActivity activity, XiaomiOAuthFuture future) {
        this.activity = activity;
        this.future = future;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result = null;
        try {
            // 阻塞方法, 通过返回值获取授权结果
            result = future.getResult();
        } catch (IOException e) {
            error = e;
        } catch (OperationCanceledException e) {
            error = e;
        } catch (XMAuthericationException e) {
            error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            try {
                // The result is parsed as JSON. A missing "data" object, or any parse or cast
                // failure, leaves cellPhone as it was.
                JSONObject jobj = (JSONObject) JSONValue.parse(result.toString());
                JSONObject data = (JSONObject) jobj.get("data");
                if (data != null) {
                    activity.cellPhone = (String) data.get("phone");
                }
            } catch (Exception e) {
            }
        } else {
            if (error != null) {
            }
        }
        // Runs whether or not authorisation succeeded, so registration is attempted even after a
        // failure or cancel.
        activity.cancelCountdown();
        activity.registerXiaomiAccount();
    }
}
