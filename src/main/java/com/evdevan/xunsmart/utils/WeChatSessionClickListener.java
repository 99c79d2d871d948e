/*
 * Share-sheet button that closes the dialog and, when WeChat is installed, shares the url as a
 * webpage to a WeChat chat with a title, a description and a thumbnail; otherwise it shows a short
 * styled toast.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evdevan.xunsmart.R;

final class WeChatSessionClickListener implements View.OnClickListener {
    final Dialog dialog;
    final IWXAPI api;
    final String imagePath;
    final Context context;
    final String url;
    final String title;
    final String description;

    WeChatSessionClickListener(Dialog dialog, IWXAPI api, String imagePath,
                               Context context, String url, String title, String description) {
        this.dialog = dialog;
        this.api = api;
        this.imagePath = imagePath;
        this.context = context;
        this.url = url;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the sheet on both branches.
        dialog.dismiss();
        if (api.isWXAppInstalled()) {
            // BitmapFactory.decodeFile returns null for a missing or unreadable file, so the
            // bundled drawable is used as the thumbnail instead.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.bind_new_watch_welcome);
            }
            // WXSceneSession sends to a single chat; this scene is the only thing that sets this
            // listener apart from the timeline one.
            ShareUtils.shareWebpage(api, url, title, bitmap, description, SendMessageToWX.Req.WXSceneSession);
        } else {
            ToastUtils.showStyledToast(context, "未安装微信", Toast.LENGTH_SHORT);
        }
    }
}
