/*
 * Sends a lock or unlock command to the focused watch through DeviceSettingActivity's net service
 * when a lock-menu item is chosen; positions other than 1 and 2 do nothing.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.TimeUtils;

import net.minidev.json.JSONObject;

class LockClickListener implements com.evdevan.xunsmart.utils.DialogHelper.ItemSelectListener {
        final DeviceSettingActivity activity;

        LockClickListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        // Item 1 locks the device, item 2 unlocks it
        @Override
        public void onItemSelected(View view, int position) {
            switch (position) {
                case 1: {
                    // If there is no net service, the choice is dropped with no message to the
                    // user.
                    if (activity.netService != null) {
                        JSONObject jsonObject = new JSONObject();
                        // The command is a JSON object holding sub_action 121, the action word,
                        // and the user's own eid as SEID.
                        jsonObject.put("sub_action", 121);
                        jsonObject.put("action", "lock");
                        jsonObject.put("SEID", activity.app.getUserData().getEid());
                        // The call id is the current GMT key narrowed to int, which keeps only its
                        // low 32 bits, so large keys wrap around.
                        int callSid = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
                        // The command is addressed to the watch's eid, and the activity itself is
                        // passed as the last argument.
                        activity.netService.sendWithTimeout(activity.focusWatch.getEid(), callSid, jsonObject, 30, true, activity);
                    }
                    break;
                }
                case 2: {
                    if (activity.netService != null) {
                        // Same as the lock branch except that the action word is "unlock".
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sub_action", 121);
                        jsonObject.put("action", "unlock");
                        jsonObject.put("SEID", activity.app.getUserData().getEid());
                        int callSid = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
                        activity.netService.sendWithTimeout(activity.focusWatch.getEid(), callSid, jsonObject, 30, true, activity);
                    }
                    break;
                }
            }
        }
    }
