/*
 * Share-sheet button that closes the dialog and, if the QQ package is installed, shares the title,
 * url and local image through ShareUtils.shareToQq; otherwise it shows a short styled toast.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class QqShareClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;
    final com.tencent.tauth.Tencent tencent;
    final String title;
    final String url;
    final String imagePath;

    QqShareClickListener(Dialog dialog, Context context, com.tencent.tauth.Tencent tencent,
                         String title, String url, String imagePath) {
        this.dialog = dialog;
        this.context = context;
        this.tencent = tencent;
        this.title = title;
        this.url = url;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the sheet on both branches.
        dialog.dismiss();
        if (ShareUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            // A null listener is passed, so this click gets no share result back.
            ShareUtils.shareToQq(context, tencent, title, url, imagePath, null);
        } else {
            ToastUtils.showStyledToast(context, "未安装QQ", Toast.LENGTH_SHORT);
        }
    }
}
