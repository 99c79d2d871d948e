/*
 * Receives the confirmed text of an input dialog for AccountManagerActivity; the callback body is
 * empty, so confirming changes nothing here.
 */
package com.evdevan.xunsmart.activitys;

import android.view.View;

import com.evdevan.xunsmart.utils.DialogHelper;

class AccountFieldListener implements DialogHelper.TextInputListener {
    final AccountManagerActivity activity;

    AccountFieldListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextConfirmed(View view, String str){

    }
}
