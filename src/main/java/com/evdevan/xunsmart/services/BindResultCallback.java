/*
 * When the bind response carries result code 1, this callback reloads the family list from the
 * response payload and stores the current user id encrypted. It then makes the bound watch the
 * focus watch and shows a task-clearing dialog whose confirm button is handled by
 * SetupClickListener. The eid picks the watch, and SetupClickListener reads type back to choose
 * the setup screen. Any other result code returns without effect.
 */
package com.evdevan.xunsmart.services;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;

import net.minidev.json.JSONObject;

class BindResultCallback implements JsonResponseCallback {
    final String eid;
    final NetService service;
    final int type;

    BindResultCallback(NetService netService, String str, int i) {
        this.service = netService;
        this.eid = str;
        this.type = i;
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        if (MessageJsonBuilder.getResultCode(response) == 1) {
            this.service.app.parseFamilyList(MessageJsonBuilder.getPayloadArray(response));
            this.service.app.setDataReady(false);
            this.service.app.putEncryptedString("current_user_reflect_id", this.service.app.getUserData().getUid());
            WatchData watchData = this.service.app.getUserData().queryWatchDataByEid(this.eid);
            this.service.app.setFocusWatch(watchData);
            NetService netService = this.service;
            // Passing this callback to SetupClickListener lets the button read eid and type when
            // it is clicked.
            DialogUtils.showDialogActivityClearTask(netService.getApplicationContext(), this.service.getString(R.string.set_member_info), this.service.getString(R.string.set_member_detail, watchData.getNickname()), null, null, new SetupClickListener(this), this.service.getText(R.string.confirm).toString());
        }
    }
}
