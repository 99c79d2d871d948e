/*
 * Receives the QR-code license authorization result for BindNewActivity. On failure, or when the
 * license is empty, it dismisses the loading dialog, re-enables the activation button and reports
 * the error. A non-empty license is stored encrypted and set on the app, the current eid is saved
 * as last_eid, and runBindTask(50) starts on a new thread.
 */
package com.evdevan.xunsmart.activitys;

import android.text.TextUtils;
import android.util.Log;

import com.dravaren.basesdk.api.QRCodeAuthCallback;
import com.evdevan.xunsmart.utils.ToastUtils;

class QRCodeAuthListener implements QRCodeAuthCallback {

    final BindNewActivity activity;

    QRCodeAuthListener(BindNewActivity bindNewActivity) {
        this.activity = bindNewActivity;
    }

    @Override
    public void onQRCodeAuthFail(int code, String message) {
        Log.e("devtag", "code=" + code + ", errMsg=" + message);
        activity.dismissLoading();
        activity.dorralinButton.setClickable(true);
        activity.showLicenseError(code,message);
    }


    //授权单成功回调
    @Override
    public void onQRCodeAuthSuccess(String license) {
        Log.e("devtag", "license=" + license);
        // isEmpty treats null and "" alike, so both take the failure path.
        if(TextUtils.isEmpty(license)){
            //授权失败处理
            activity.dorralinButton.setClickable(true);
            ToastUtils.showToast(activity,"激活失败");
            activity.dismissLoading();
        }else {
            activity.app.putEncryptedString("DORRALIN_LICENSE", license);
            activity.app.setLicense(license);
            activity.app.putEncryptedString("last_eid",activity.app.getUserData().getEid());
            // The loading dialog is not dismissed in this branch, and the bind task runs on its
            // own thread.
            new Thread(()->activity.runBindTask(50)).start();
        }
    }


}
