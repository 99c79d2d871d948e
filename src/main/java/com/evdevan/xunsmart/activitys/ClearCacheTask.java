/*
 * The three task steps rely on their order: the shared dialog is shown before the cache is cleared
 * on a background thread, and it is only dismissed and the success state recorded after the clear
 * returns.
 */
package com.evdevan.xunsmart.activitys;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.CacheUtil;
import com.evdevan.xunsmart.utils.MioAsyncTask;
import com.evdevan.xunsmart.utils.ToastUtils;

/**
 * Clears the cache for UserInfoActivity behind its progress dialog, then updates the setting row
 * and sets cacheCleared.
 */
class ClearCacheTask extends MioAsyncTask<String, String, String> {

    final UserInfoActivity activity;

    ClearCacheTask(UserInfoActivity dailog) {
        this.activity = dailog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows the dialog only when it is not already visible, so a task started while it is up
        // reuses it and does not call show twice.
        if (!activity.dialog.isShowing()) {
            activity.dialog.setContent(1, activity.getString(R.string.is_clear_cache_ing));
            activity.dialog.show();

        }
    }

    @Override
    protected String doInBackground(String... params) {
        CacheUtil.clearCache(activity);
        // onPostExecute ignores this result, so success is reported whenever clearCache returns
        // without throwing.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        activity.dialog.dismiss();
        ToastUtils.showToast(activity, activity.getString(R.string.clear_cache_success));
        activity.clearCacheSetting.setState(activity.getString(R.string.clear_cache_success));
        activity.cacheCleared = true;
    }
}
