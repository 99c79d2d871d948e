/*
 * Runs the WeChat login handshake and reports the result to the rest of the app through a
 * broadcast limited to this package. When launched with the extra "enter" set to "login", onCreate
 * sends an OAuth SendAuth request. The answer comes back through onNewIntent, whose handleIntent
 * call invokes onResp. A successful login broadcasts "ok" with a token-exchange URL. Any other way
 * of closing the activity makes onDestroy broadcast "fail".
 */
package com.evdevan.xunsmart.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evdevan.xunsmart.activitys.NormalActivity;
import com.evdevan.xunsmart.utils.ToastUtils;

public class WXEntryActivity extends NormalActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * Set only after the "ok" broadcast, so onDestroy sends "fail" whenever the activity closes
     * without a successful login.
     */
    boolean  loginResultSent=false;
    /**
     * Cleared in onNewIntent once WeChat has answered; while it is still true, returning to this
     * activity finishes it.
     */
    boolean finishOnRestart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Passes the launch intent to the SDK, which calls onReq or onResp if the intent carries a
        // WeChat message.
        wxApi.handleIntent(getIntent(), this);
        String n = getIntent().getStringExtra("enter");
        if(n != null && n.equals("login")){
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // onResp only accepts a login whose state equals this value.
            req.state = "wechat_login";
            wxApi.sendReq(req);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!loginResultSent){
            Intent i = new Intent("com.evdevan.xunsmart.action.wexin.login.result");
            i.setPackage(getPackageName());
            i.putExtra("result","fail");
            sendBroadcast(i);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the WeChat reply rather
        // than the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finishOnRestart = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                String  code;
                String  state;
                // A response that is not a SendAuth.Resp fails the cast, so the catch treats it as
                // the result of a share.
                try {
                    code =((SendAuth.Resp)resp).code;
                    state =((SendAuth.Resp)resp).state;
                } catch (Exception e) {
                    ToastUtils.showStyledToast(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT);
                    finish();
                    break;
                }
                // A response with a null code or state, or a different state, falls through
                // without calling finish, and the activity stays open.
                if(code!=null&&state!=null){
                    if(state.equals("wechat_login")) {
                        // The authorization code is built into an OAuth access_token URL that
                        // travels in the broadcast; it is not fetched here.
                        String  url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET",code);
                        Intent i = new Intent("com.evdevan.xunsmart.action.wexin.login.result");
                        i.setPackage(getPackageName());
                        i.putExtra("result","ok");
                        i.putExtra("url",url);
                        sendBroadcast(i);
                        loginResultSent = true;
                        finish();
                    }
                }
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // The cast only tells an auth response from a share response; the share-cancel
                // toast appears only for non-auth responses, and only when app.enabled is set.
                try {
                    String  code =((SendAuth.Resp)resp).code;
                    String  state =((SendAuth.Resp)resp).state;
                } catch (Exception e) {
                    if(app.enabled) {
                        ToastUtils.showStyledToast(WXEntryActivity.this, "取消分享", Toast.LENGTH_SHORT);
                    }
                }
                finish();
                break;
            // Denied and communication errors just finish; onDestroy then broadcasts "fail".
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                finish();
                break;
            // Other error codes leave the activity open without a broadcast.
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(finishOnRestart) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
