/*
 * Ties a LoadingDialog listener to AccountManagerActivity; no callback methods are declared in
 * this class.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.view.LoadingDialog;

class AccountManagerListener implements LoadingDialog.CustomDialogListener {
    final AccountManagerActivity activity;

    AccountManagerListener(AccountManagerActivity activity) {
        this.activity = activity;
    }
}
