/*
 * Sends one batch-delete request for comma-separated work ids to the karaoke server and reports
 * the result to MCAlbumFragment. doInBackground posts the fragment's delete JSON over HTTPS to
 * KARAOKE_URL plus "batchDeleteOpus", passing a .bks file from the app's assets as a stream; any
 * exception yields null. onPostExecute clears the fragment's deleteTask and hides the loading
 * dialog. A response with code 1 hands the ids to the fragment's handler as message 2; an empty
 * reply, any other code or a parse error shows a failure toast.
 */
package com.evdevan.xunsmart.maichang;

import android.os.Message;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.JsonPoster;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MioAsyncTask;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class BatchDeleteTask extends MioAsyncTask<String, Void, String> {
    final MCAlbumFragment fragment;
    final String opusIds;

    BatchDeleteTask(MCAlbumFragment fragment, String opusIds) {
        this.fragment = fragment;
        this.opusIds = opusIds;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String result = JsonPoster.postJsonHttps(fragment.app, fragment.buildDeleteParams(params[0]), MCAlbumFragment.KARAOKE_URL + "batchDeleteOpus", true, fragment.app.getAssets().open("dxclient_t.bks"));
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String values) {
        super.onPostExecute(values);
        // Cleared before anything else, so a later deleteOpuses call is not blocked, whatever the
        // outcome.
        fragment.deleteTask = null;

        LogUtil.info("ranks result" + values);

        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }

        if (values == null || values.length() <= 0) {
            if (fragment.isAdded()) {
                ToastUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.mc_dele_story_fail));
            }
            return;
        }

        try {
            JSONObject jo = (JSONObject) JSONValue.parse(values);
            // A missing or non-integer code throws here and is reported below as a failure.
            int code = (Integer) jo.get("code");
            if (code == 1) {
                Message msg = new Message();
                msg.what = 2;
                // The ids go back unchanged, in the same comma-separated form the request used.
                msg.obj = opusIds;
                fragment.handler.sendMessage(msg);
            } else {
                ToastUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.mc_dele_story_fail));
            }
        } catch (Exception e) {
            if (fragment.isAdded()) {
                ToastUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.mc_dele_story_fail));
            }
        }
    }
}
