/*
 * Builds the bottom share sheet and performs the shares its buttons start. createShareDialog
 * attaches four click-listener objects that capture the dialog and the share data; each one
 * dismisses the dialog and calls back into shareToQq, shareWebpage or shareText. WeChat shares go
 * through shareWebpage, which wraps the url in a webpage object and hands it to sendMediaMessage
 * with an optional 60x60 PNG thumbnail. isAppInstalled is the package check that both the sheet
 * and the QQ listener use to choose an icon or fall back to a toast.
 */
package com.evdevan.xunsmart.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evdevan.xunsmart.R;

import java.io.ByteArrayOutputStream;

public class ShareUtils {

    public static Dialog createShareDialog(Context context, IWXAPI iwxapi, com.tencent.tauth.Tencent tencent,
                                           String s, String divName, String shareProfilePath,
                                           String url) {
        Dialog dialog = new Dialog(context, R.style.Theme_DataSheet);
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(
                R.layout.share_dialog_select, null);
        ImageView weChatShareIv = (ImageView) view.findViewById(R.id.iv_share_weixin);
        ImageView timelineShareIv = (ImageView) view.findViewById(R.id.iv_share_pengyouquan);
        ImageView qqShareIv = (ImageView) view.findViewById(R.id.iv_share_qzone);
        ImageView txtShareIv = (ImageView) view.findViewById(R.id.iv_share_more);

        // A missing app only changes the icon (the QQ button's background, the WeChat buttons'
        // image); the listeners are still attached, and each click handler checks again.
        if (!isAppInstalled(context, "com.tencent.mobileqq")) {
            qqShareIv.setBackgroundResource(R.drawable.share_qzone_uninstall);
        }
        if (!iwxapi.isWXAppInstalled()) {
            weChatShareIv.setImageResource(R.drawable.share_weixin_uninstall);
            timelineShareIv.setImageResource(R.drawable.share_pengyouquan_uninstall);
        }

        // Arguments go out in different orders: the WeChat listeners use s as title and divName as
        // description, QQ uses divName as title, and the text listener uses s as subject with
        // divName and url as the body.
        weChatShareIv.setOnClickListener(new WeChatSessionClickListener(dialog, iwxapi,
                shareProfilePath, context, url, s, divName));
        timelineShareIv.setOnClickListener(new WeChatTimelineClickListener(dialog, iwxapi,
                shareProfilePath, context, url, s, divName));
        qqShareIv.setOnClickListener(new QqShareClickListener(dialog, context, tencent,
                divName, url, shareProfilePath));
        txtShareIv.setOnClickListener(new TextShareClickListener(dialog, context, s,
                divName, url, shareProfilePath));

        // The window is anchored to the bottom at full width, and its attributes are applied
        // through onWindowAttributesChanged before setContentView puts in the inflated sheet.
        Window window = dialog.getWindow();
        // Zero decor padding and a MATCH_PARENT width let the sheet span the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setContentView(view);
        return dialog;
    }

    public static void shareToQq(Context context, com.tencent.tauth.Tencent tencent, String title, String summary,
                                 String imagePath, ShareUtils.QqShareListener listener) {
        Bundle params = new Bundle();
        // The summary key is sent empty, and the summary argument is sent as targetUrl, the link
        // being shared.
        params.putString("summary", "");
        params.putString("title", title);
        params.putString("targetUrl", summary);
        params.putString("imageLocalUrl", imagePath);
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        // context must be an Activity, or this cast throws ClassCastException.
        tencent.shareToQQ((Activity) context, params, listener);
    }

    public static boolean shareWebpage(IWXAPI iwxapi, String url, String title,
                                       Bitmap thumbBmp, String description, int scene) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        return sendMediaMessage(iwxapi, webPage, title, thumbBmp, description, scene);
    }

    private static boolean sendMediaMessage(IWXAPI api, WXMediaMessage.IMediaObject mediaObject,
                                            String title, Bitmap thumbBmp,
                                            String description, int scene) {
        WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);
        // A null title or description leaves the WXMediaMessage default in place.
        if (title != null) {
            mediaMessage.title = title;
        }
        if (description != null) {
            mediaMessage.description = description;
        }
        if (thumbBmp != null) {
            // The thumbnail is scaled to 60x60 and encoded with isCompress true, so compressBitmap
            // recycles the scaled bitmap once it has been encoded.
            Bitmap scaled = Bitmap.createScaledBitmap(thumbBmp, 60, 60, true);
            mediaMessage.thumbData = compressBitmap(scaled, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene;
        // The SDK's sendReq boolean is returned unchanged to the caller of shareWebpage.
        return api.sendReq(req);
    }

    public static byte[] compressBitmap(Bitmap bitmap, boolean isCompress) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so the 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (isCompress) {
            // The bitmap is recycled after encoding, so the caller must not draw it again after
            // passing true.
            bitmap.recycle();
        }
        // The bytes are copied out before close; closing a ByteArrayOutputStream does nothing, and
        // the try only covers the declared IOException.
        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty package name returns false without querying the PackageManager.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled but kept their data,
            // so those count as installed too.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareText(Context context, String subject, String text, String title) {
        // Sends plain text through a system chooser whose title is the subject.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // FLAG_ACTIVITY_NEW_TASK allows starting the chooser from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    public class QqShareListener implements com.tencent.tauth.IUiListener {
    }
}
