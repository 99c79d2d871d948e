/*
 * Fetches app upgrade info in the background for SystemUpdateUtils. doInBackground posts the
 * request from buildUpgradeRequest and returns the raw body, or null on failure. onPostExecute
 * then clears the owner's task slot and stores or erases the cached info. A stored reply also
 * moves the next check a day ahead and, unless silent, is broadcast.
 */
package com.evdevan.xunsmart.utils;

import android.content.Intent;

import org.json.JSONObject;

class UpgradeInfoTask extends MioAsyncTask<String, Void, String> {

    final boolean silent;
    final SystemUpdateUtils updateUtils;

    UpgradeInfoTask(SystemUpdateUtils updateUtils, boolean silent) {
        super();
        this.updateUtils = updateUtils;
        this.silent = silent;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String response = null;

        try {
            // The URL comes from the "upgrade_server_url" preference or a built-in default, and
            // the bundled keystore asset is opened for the HTTPS call; any exception gives null.
            response = JsonPoster.postJsonHttps(this.updateUtils.app, this.updateUtils.buildUpgradeRequest(), this.updateUtils.app.getPrefString("upgrade_server_url", "https://upgrade.appvendor.example/upgradeApp"), true, this.updateUtils.app.getAssets().open("dxclient_t.bks"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // Cleared before the response is examined, so a new check can start even after an empty or
        // failed reply.
        this.updateUtils.updateTask = null;
        if (response != null && response.length() > 0) {
            JSONObject jsobj = null;
            // A body that is not JSON changes nothing; one with no "rc" keeps 0 and is stored like a success.
            int resultCode = 0;
            try {
                jsobj = new JSONObject(response);
                if (jsobj.has("rc")) {
                    resultCode = jsobj.getInt("rc");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A negative rc erases cached info and leaves the next-check time unchanged.
            if (resultCode < 0) {
                LogUtil.debug(SystemUpdateUtils.TAG + "  no app  upgrade info");
                this.updateUtils.app.putEncryptedString("app_update.info", null);
            } else {
                this.updateUtils.scheduleRecheck("next.check.update");
                this.updateUtils.app.putEncryptedString("app_update.info", response);
                LogUtil.debug(SystemUpdateUtils.TAG + "  get new upgrade info");
                if (!this.silent) {
                    Intent intent = new Intent("com.evdevan.xunsmart.action.upgrade.result");
                    intent.putExtra("json_msg", response);
                    this.updateUtils.app.sendBroadcast(intent);
                }

            }
        }
    }
}
