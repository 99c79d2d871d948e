/*
 * Receives the confirmed text of an input dialog for AccountManagerActivity, but ignores both the
 * view and the text.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

class AccountEmptyListener implements DialogHelper.TextInputListener {
    final AccountManagerActivity activity;

    AccountEmptyListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextConfirmed(View view, String str){

    }
}
