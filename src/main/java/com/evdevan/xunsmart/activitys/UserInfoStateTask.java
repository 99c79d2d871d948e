/*
 * Computes the cache size text in doInBackground, then in onPostExecute shows it on the
 * clear-cache setting and makes that setting clickable. The params and the progress value are
 * unused.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.utils.CacheUtil;
import com.evdevan.xunsmart.utils.MioAsyncTask;

class UserInfoStateTask extends MioAsyncTask<String, String, String> {
    final UserInfoActivity activity;

    UserInfoStateTask(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    protected String doInBackground(String... params) {
        return CacheUtil.getCacheSizeText(activity);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The setting becomes clickable only after the size text has been set.
        activity.clearCacheSetting.setState(result);
        activity.clearCacheSetting.setClickable(true);
    }
}
