/*
 * Callback for the adapter's "onoff" key-value query; it only writes the response JSON to the log,
 * prefixed with the adapter's class name, and changes no state.
 */
package com.evdevan.xunsmart.message;

import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.utils.LogUtil;

import net.minidev.json.JSONObject;

class OnOffResponseHandler implements JsonResponseCallback {
    final NoticeMessageAdapter adapter;

    OnOffResponseHandler(NoticeMessageAdapter adpt)
    {
        adapter = adpt;
    }

    @Override
    public void onResponse(JSONObject jparm, JSONObject jresp)
    {
        LogUtil.info("NoticeMessageAdapter" + jresp.toJSONString());
    }
}
