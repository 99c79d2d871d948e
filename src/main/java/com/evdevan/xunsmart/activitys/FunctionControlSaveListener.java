/*
 * Save handler for the function control screen: an empty list just closes the screen, otherwise
 * the list is written into a JSON array and sent as a functionlist message for the watch's eid and
 * family id.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.LogUtil;

import net.minidev.json.JSONArray;

class FunctionControlSaveListener implements View.OnClickListener {
    final FunctionControlActivity activity;

    FunctionControlSaveListener(FunctionControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int size = activity.dataList.size();
        LogUtil.error("size:"+size);
        if(0 == size){
            activity.finish();
            return;
        }
        JSONArray jsonArray = new JSONArray();
        activity.saveListToJson(activity.dataList, jsonArray);
        LogUtil.error("jsonArray:"+jsonArray.size());
        // When netService is null nothing is sent and the screen stays open; the activity itself
        // is passed as the reply callback.
        if (activity.netService != null) {
            activity.netService.sendTeidMessage(activity.watchData.getEid(), activity.watchData.getFamilyId(), "functionlist", jsonArray.toString(), activity);
        }
    }
}
