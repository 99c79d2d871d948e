// Stand-in for the WeChat SDK (com.tencent.mm.sdk). The WeChat app is not here: a sign-in request
// is consented at once by the WeChat account on this machine, named by the system property
// "weixin.account" (default "3001"), whose code goes back to the handler that took the intent;
// a share is accepted and reported back to the app's wxapi.WXEntryActivity, as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
                handler = eventHandler;
                if (intent == null || !intent.hasExtra("wx_share_errcode")) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra("wx_share_errcode", BaseResp.ErrCode.ERR_COMM);
                eventHandler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendAuth.Req && handler != null) {
                    final IWXAPIEventHandler target = handler;
                    final SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = BaseResp.ErrCode.ERR_OK;
                    resp.code = "wx-" + System.getProperty("weixin.account", "3001");
                    resp.state = ((SendAuth.Req) req).state;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            target.onResp(resp);
                        }
                    });
                } else if (req instanceof SendMessageToWX.Req) {
                    Intent back = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                            .putExtra("wx_share_errcode", BaseResp.ErrCode.ERR_OK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(back);
                }
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }
        };
    }
}
