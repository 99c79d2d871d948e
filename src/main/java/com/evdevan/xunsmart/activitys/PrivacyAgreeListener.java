/*
 * Runs when the user accepts the privacy policy on the welcome screen. It records the agreement,
 * then either shows the login layout or starts an automatic login, sometimes through a splash ad
 * first.
 */
package com.evdevan.xunsmart.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evdevan.xunsmart.bean.ADShowData;
import com.evdevan.xunsmart.utils.AdIdHelper;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.LogUtil;

class PrivacyAgreeListener implements DialogUtils.DialogClickListener {
    final WelcomeActivity activity;

    PrivacyAgreeListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onClick(View view) {
        // Stored before anything else, so the agreement is kept on every branch below, even when
        // the screen finishes to show the ad.
        this.activity.app.putBooleanPref("share_pref_privacy_policy_agreed", true);
        String uid = activity.lastUid;
        String password = activity.lastPassword;
        // Auto login needs a saved uid and password, login state 259, a non-null watch list, and
        // either at least one watch or a stored licence. A null watch list always leads to the
        // login layout.
        boolean needAutoLogin = uid != null && uid.length() > 0 && password != null && password.length() > 0 && activity.app.getLoginState() == 259 && activity.app.getUserData().getWatchList() != null && (activity.app.getUserData().getWatchList().size() > 0 || !TextUtils.isEmpty(activity.app.getLicense()));
        if (needAutoLogin) {
            this.activity.loginLayout.setVisibility(View.GONE);
            this.activity.app.onLogoutEvent("WelcomeActivity needAutoLogin");
            //广告
            if (activity.app.getSplashAdOn()) {
                String adId = AdIdHelper.pickAdToShow(activity.app);
                // Any id other than the "#########" marker is looked up in the ad show list; the
                // marker itself goes straight to the delayed login.
                if (!adId.equals("#########")) {
                    ADShowData temA = new ADShowData();
                    int i;
                    // Linear search: on a match the loop breaks with temA holding that entry and i
                    // below the list size.
                    for (i = 0; i < activity.app.getAdShowList().size(); i++) {
                        temA = activity.app.getAdShowList().get(i);
                        if (temA.adId.equals(adId)) {
                            break;
                        }
                    }
                    // Reaching the size means no entry matched, including an empty list where i
                    // stays 0. For example, with three entries and no match, i ends at 3.
                    if (i == activity.app.getAdShowList().size()) { //广告失效
                        activity.postDelayedLogin();
                    } else {
                        // The ad screen takes over here and the welcome screen closes;
                        // postDelayedLogin is not called on this path.
                        Intent intent_ad = new Intent(activity, SplashAdActivity.class);
                        intent_ad.putExtra("adEnterType", "0");
                        intent_ad.putExtra("adfilepath", temA.adId);
                        intent_ad.putExtra("adInterval", temA.adShowTime);
                        intent_ad.putExtra("targetUrl", temA.adTarUrl);
                        LogUtil.info("ad_num" + temA.adId + ":" + temA.adShowNum);
                        activity.app.onLogoutEvent("WelcomeActivity needAutoLogin to splashActivity:" + "ad_num" + temA.adId + ":" + temA.adShowNum);
                        activity.startActivity(intent_ad);
                        activity.finish();
                    }
                } else {
                    activity.postDelayedLogin();
                }
            } else {
                activity.postDelayedLogin();
            }
        } else {
            activity.showLoginLayout();
        }
    }
}
