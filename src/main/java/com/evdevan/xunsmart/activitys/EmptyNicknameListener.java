/*
 * Serves as the cancel-side listener of the custom nickname dialog built in
 * RelationSetItemClickListener; onTextConfirmed ignores the text and changes nothing.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

class EmptyNicknameListener implements DialogHelper.TextInputListener {
    final RelationSetItemClickListener owner;

    EmptyNicknameListener(RelationSetItemClickListener relationSetItemClickListener) {
        this.owner = relationSetItemClickListener;
    }

    @Override
    public void onTextConfirmed(View view, String text) {
    }
}
