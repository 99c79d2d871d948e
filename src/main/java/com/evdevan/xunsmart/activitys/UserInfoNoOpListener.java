/*
 * Dialog click listener given a UserInfoActivity. Its onClick has no effect, so it fits wherever a
 * DialogClickListener is required but nothing should happen.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogUtils;

/**
 * 不做任何响应的按钮点击事件监听事件类
 *
 */
class UserInfoNoOpListener implements DialogUtils.DialogClickListener {
    final UserInfoActivity activity;

    UserInfoNoOpListener(UserInfoActivity myactivity) {
        this.activity = myactivity;
    }

    @Override
    public void onClick(View clickView) {
        //不做任何操作
    }
}
