/*
 * Handles cancel in the nickname dialog: onTextConfirmed is empty, so the nickname and the next
 * button stay as they were.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

class NicknameNoopCallback implements DialogHelper.TextInputListener {
    final RelationItemClickListener listener;

    NicknameNoopCallback(RelationItemClickListener relationItemClickListener) {
        this.listener = relationItemClickListener;
    }

    @Override
    public void onTextConfirmed(View v, String nickname) {
    }
}
