/*
 * Opens the add-family screen from a DeviceSettingActivity member list, but only for an admin of
 * the focused watch.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.view.View;

import com.evdevan.xunsmart.utils.ToastUtils;

class FamilyAddClickListener implements View.OnClickListener {
            final DeviceSettingActivity.MemberAdapter owner;

            FamilyAddClickListener(DeviceSettingActivity.MemberAdapter adapter) {
                this.owner = adapter;
            }

            @Override
            public void onClick(View v) {

                DeviceSettingActivity activity = owner.activity;
                // The admin check runs against the watch being viewed, not against the user in
                // general.
                if(activity.app.isAdminOfWatch(activity.focusWatch)){
                    Intent intent = new Intent(owner.activity, ShareDevicesActivity.class);
                    // ShareDevicesActivity receives the watch's mfdid under the "mfdid" extra.
                    intent.putExtra("mfdid",owner.activity.focusWatch.getMfdid());
                    owner.activity.startActivity(intent);
                } else {
                    // A non-admin sees a toast saying only an admin can add family members, and no
                    // screen opens.
                    ToastUtils.showToast(owner.activity, "管理员才可添加家人");
                }

            }

        }
