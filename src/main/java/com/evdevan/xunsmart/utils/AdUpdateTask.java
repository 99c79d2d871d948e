/*
 * Fetches ad settings in the background and applies them on the main thread. doInBackground posts
 * a request built by AdIdHelper and returns the raw JSON reply, or null on any exception.
 * onPostExecute reads rc and pl.updateFlag and stores the update time. For flag 1 it keeps the
 * encrypted reply, reloads the ad list from preferences and downloads images. Any other flag goes
 * to setPageIndex.
 */
package com.evdevan.xunsmart.utils;

import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.bean.ADShowData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class AdUpdateTask extends MioAsyncTask<String, Void, String>
{
    final XunSmartApp app;

    AdUpdateTask(XunSmartApp xunSmartApp)
    {
        this.app = xunSmartApp;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected String doInBackground(String ...strArr)
    {
        try {
            String str;
            // A file named SwitchUpdateServer in the app directory selects the test endpoint,
            // whose URL the ad_server_url preference can override; otherwise the HTTPS endpoint is
            // used with the dxclient_t.bks asset as its keystore.
            File file = new File (XunSmartApp.getAppDir(), "SwitchUpdateServer");
            if (file.exists())
            {
                LogUtil.debug(AdIdHelper.logTag + "  Switch to test update server");
                str = JsonPoster.postJson(this.app, AdIdHelper.buildUpdateRequest(this.app), this.app.getPrefString("ad_server_url", "https://ad-test.adserver.example/prpyservice/pulls/data"), true);
            }
            else
            {
                LogUtil.debug(AdIdHelper.logTag + "  Switch to formal update server AD");
                str = JsonPoster.postJsonHttps(this.app, AdIdHelper.buildUpdateRequest(this.app), "https://ad.adserver.example/prpyservice/pulls/data",
                        true, this.app.getAssets().open("dxclient_t.bks"));
            }
            return str;
        } catch (Exception e) {
            // Any failure, such as a missing keystore asset, yields null, and onPostExecute then
            // does nothing beyond clearing and logging.
            return null;
        }
    }

    protected void onPostExecute(String str)
    {
        super.onPostExecute(str);
        // Cleared before any early return, so the shared AdIdHelper.updateTask reference is
        // dropped however the response turns out.
        AdIdHelper.updateTask = null;
        LogUtil.info("adView result" + str);
        if (str != null && str.length() > 0)
        {
            int rc = 0;
            int updateFlag;
            try
            {
                JSONObject jsonObject = new JSONObject(str);
                rc = jsonObject.getInt("rc");
                updateFlag = jsonObject.getJSONObject("pl").getInt("updateFlag");
            }
            catch (Exception e)
            {
                // Every parse failure ends the method: a negative rc already read returns at the
                // rc check below, and any other case returns at once.
                updateFlag = 0;
                if (rc >= 0) {
                    LogUtil.debug(AdIdHelper.logTag + "  ad update response parse failed: " + e);
                    return;
                }
            }
            if (rc < 0) {
                LogUtil.debug(AdIdHelper.logTag + "获取广告信息失败，失败rc：" + rc);
                return;
            }

            // Only a reply with rc of 0 or more gets here, so the update time is stored even when
            // the flag does not mean new data.
            AdIdHelper.storeUpdateTime(this.app, "share_pref_ad_update_time");
            if (updateFlag == 1)
            {
                XunSmartApp xunSmartApp = this.app;
                xunSmartApp.putEncryptedString("share_pref_ad_update_data", str);
                AdIdHelper.initAdDataFromPrefs(this.app);
                int size = this.app.getAdShowList().size();
                for (int i = 0; i < size; i++) {
                    ADShowData aDShowData = this.app.getAdShowList().get(i);
                    if (aDShowData.adType == 0) {
                        // The current time is formatted as a 17-digit yyyyMMddHHmmssSSS string for
                        // TimeUtils.secondsBetween. An image is fetched only for ads with adType 0
                        // and adIsShow 1 whose difference is negative.
                        long expireDiff = TimeUtils.secondsBetween(aDShowData.adExpirationTime, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
                        if (aDShowData.adIsShow == 1 && expireDiff < 0) {
                            AdIdHelper.downloadAdFile(this.app, aDShowData.adImgUrl, aDShowData.adId + ".jpg");
                        }
                    }
                }
                return;
            }

            // Any flag other than 1, such as 0, is passed on as the page index.
            this.app.setPageIndex(updateFlag);
        }

    }
}
