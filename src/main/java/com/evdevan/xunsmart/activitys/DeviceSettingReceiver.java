/*
 * Keeps DeviceSettingActivity in step with device and group broadcasts. It redraws the watch
 * avatar, stores a changed relation, or rebuilds the member list the adapter shows. Every rebuild
 * follows the same order: clear memberList, copy the family's members in, move the admin to the
 * top, then notify the adapter so the list is drawn in its final order.
 */
package com.evdevan.xunsmart.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;

import java.util.ArrayList;

class DeviceSettingReceiver extends BroadcastReceiver {
        final DeviceSettingActivity activity;

        DeviceSettingReceiver(DeviceSettingActivity activity) {
            this.activity = activity;
        }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.evdevan.xunsmart.action.receive.get.device.info":
                // The avatar is redrawn from the focused watch's head path and eid, with
                // default_head as the fallback and head_2 as the mask.
                com.evdevan.xunsmart.utils.BitmapUtils.setMaskedImage(activity.headView, R.drawable.head_2,
                        activity.app.loadAvatarDrawable(activity.getResources(), activity.focusWatch.getHeadPath(), activity.focusWatch.getEid(), R.drawable.default_head, true));
                break;
            case "com.evdevan.xunsmart.action.receive.set.device.info": {
                // A missing extra reads as 0, so any result other than 1, including none, takes
                // the member-list branch.
                int type = intent.getIntExtra("setting_result", 0);
                if (type == 1){
                    // Result 1 stores activity.relation as the user's relation to the focused
                    // watch, keyed by that watch's eid.
                    activity.app.getUserData().setRelation(activity.focusWatch.getEid(), activity.relation);
                } else {
                    ArrayList<MemberUserData> member = activity.family.getMemberList();
                    activity.memberList.clear();
                    activity.memberList.addAll(member);
                    activity.moveAdminToTop(activity.memberList);
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            case "com.evdevan.xunsmart.action.refresh.allgroups":
                try {
                    // Finds the group with the same id in the user's family list; if none matches,
                    // the old family object is kept.
                    String eid = activity.family.getFamilyId();
                    for(FamilyData f1 : activity.app.getUserData().getFamilyList()){
                        if(f1.getFamilyId().equals(eid)){
                            activity.family = f1;
                            break;
                        }
                    }
                    ArrayList<MemberUserData> member = activity.family.getMemberList();
                    activity.memberList.clear();
                    activity.memberList.addAll(member);
                    activity.moveAdminToTop(activity.memberList);
                    activity.adapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }

    }
}
