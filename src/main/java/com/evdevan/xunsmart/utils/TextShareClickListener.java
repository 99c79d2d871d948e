/*
 * Share-sheet button that closes the dialog and opens the system plain-text chooser, with the
 * subject and a body made of firstPart and secondPart joined by one space.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class TextShareClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;
    final String subject;
    final String firstPart;
    final String secondPart;
    final String chooserTitle;

    TextShareClickListener(Dialog dialog, Context context, String subject,
                           String firstPart, String secondPart, String chooserTitle) {
        this.dialog = dialog;
        this.context = context;
        this.subject = subject;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.chooserTitle = chooserTitle;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // From createShareDialog, firstPart is divName and secondPart is url, so the body is the
        // name, a space, then the link.
        ShareUtils.shareText(context, subject, firstPart + " " + secondPart, chooserTitle);
    }
}
