/*
 * Keeps the app's ad list and splash-ad rotation in step with stored server data. checkAdUpdate
 * asks isAdUpdateDue whether the time stored under share_pref_ad_update_time has passed; if it
 * has, startAdUpdate launches an AdUpdateTask, and buildUpdateRequest builds the JSON body
 * describing the app and its watches. initAdDataFromPrefs rebuilds the app's ad list from the
 * stored response through parseAdItem. pickAdToShow walks the splash entries of that list and
 * keeps its rotation state in encrypted prefs. downloadAdFile fetches files into the icon
 * directory, where pickAdToShow looks for <id>.jpg, and storeUpdateTime writes a next-due time
 * under the key it is given.
 */
package com.evdevan.xunsmart.utils;

import com.evdevan.xunsmart.DeviceInfo;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.bean.ADShowData;
import com.evdevan.xunsmart.bean.WatchData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.json.JSONException;

public class AdIdHelper {
    /**
     * Holds the update task that has been started; startAdUpdate creates a new one only while this
     * is null, so calls made after it is set do nothing.
     */
    static MioAsyncTask<String, Void, String> updateTask;
    static String logTag = "AdshowUtil";

    public static void startAdUpdate(XunSmartApp xunSmartApp) {
        LogUtil.info("getAdUpdateData" + updateTask);
        if (updateTask != null) {
            return;
        }
        updateTask = new AdUpdateTask(xunSmartApp);
        updateTask.execute();
    }

    /**
     * Returns null when there is no focus watch, so callers must handle null. The devices array
     * gets one entry per watch in the watch list, while deviceType is taken from the focus watch
     * alone.
     */
    public static String buildUpdateRequest(XunSmartApp xunSmartApp) {
        WatchData focusWatch = xunSmartApp.getUserData().getFocusWatch();
        if (focusWatch == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (WatchData next : xunSmartApp.getUserData().getWatchList()) {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("EID", (Object) next.getEid());
            jSONObject2.put("deviceVer", (Object) next.getVerCur());
            jSONArray.add(jSONObject2);
        }
        JSONObject jSONObject22 = new JSONObject();
        jSONObject22.put("updateTime", (Object) null);
        jSONObject22.put("appEID", (Object) xunSmartApp.getUserData().getEid());
        jSONObject22.put("appVersion", (Object) DeviceInfo.getInstance(xunSmartApp).getVersionName());
        jSONObject22.put("type", (Object) 102);
        jSONObject22.put("appProjectNum", (Object) "WE601");
        jSONObject22.put("deviceType", (Object) xunSmartApp.getUserData().getFocusWatch().getDeviceType());
        jSONObject22.put("appPackage", (Object) xunSmartApp.getPackageName());
        jSONObject22.put("devices", (Object) jSONArray);
        return jSONObject22.toJSONString();
    }

    /**
     * Expects the stored text shaped as
     * {"pl":{"updateFlag":int,"updateTime":string,"interval":int,"ads":{"mainscreenad":object,"splashad":[...]}}}.
     * A missing or mistyped key throws JSONException, which is caught. Values assigned before the
     * failure stay set, so the ad list can be left cleared or only partly filled.
     */
    public static void initAdDataFromPrefs(XunSmartApp xunSmartApp) {
        String encryptedString = xunSmartApp.getEncryptedString("share_pref_ad_update_data", null);
        LogUtil.info("initAppAdDataListBySharePref:" + encryptedString);
        if (encryptedString == null) {
            return;
        }
        try {
            org.json.JSONObject jSONObject = new org.json.JSONObject(encryptedString);
            LogUtil.debug("adShow:" + jSONObject.toString());
            org.json.JSONObject jSONObject2 = jSONObject.getJSONObject("pl");
            xunSmartApp.setPageIndex(jSONObject2.getInt("updateFlag"));
            xunSmartApp.setExtraInfo(jSONObject2.getString("updateTime"));
            // pickAdToShow multiplies this interval by 60 before comparing it with elapsed
            // seconds, so the value is used as minutes.
            xunSmartApp.setRefreshInterval(jSONObject2.getInt("interval"));
            // The list is cleared before refilling so that loading the prefs again does not
            // duplicate entries.
            xunSmartApp.getAdShowList().clear();
            org.json.JSONObject jSONObject3 = jSONObject2.getJSONObject("ads");
            // The main-screen ad is added as type 1 and each splash entry as type 0; pickAdToShow
            // considers only type 0 entries.
            parseAdItem(xunSmartApp, jSONObject3.getJSONObject("mainscreenad"), 1);
            org.json.JSONArray jSONArray = jSONObject3.getJSONArray("splashad");
            for (int i = 0; i < jSONArray.length(); i++) {
                parseAdItem(xunSmartApp, jSONArray.getJSONObject(i), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Rotates through the splash ads; returns the id of the ad to show, or "#########" when none is due.
    public static String pickAdToShow(XunSmartApp xunSmartApp) {
        String encryptedString = xunSmartApp.getEncryptedString("check_ad_interval_time", null);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // On first use, the check time is seeded 25 hours (86400000 + 3600000 ms) before now, so
        // the gate below passes unless the interval is above 1500 minutes. This method writes the
        // key only when it is missing.
        if (encryptedString == null) {
            Date date = new Date();
            encryptedString = simpleDateFormat.format(new Date((date.getTime() - 86400000) - ((long) 3600000)));
            xunSmartApp.putEncryptedString("check_ad_interval_time", encryptedString);
        }
        // The gate holds while secondsBetween(stored check time, now) is at most interval × 60.
        // For example, an interval of 30 gives a threshold of 1800 seconds.
        if (TimeUtils.secondsBetween(encryptedString, simpleDateFormat.format(new Date())) <= ((long) (xunSmartApp.getRefreshInterval() * 60))) {
            return "#########";
        }
        int i2;
        // Finds the first splash (type 0) entry; if the scan reaches the end of the list, there is
        // no splash ad to show.
        for (i2 = 0; i2 < xunSmartApp.getAdShowList().size(); i2++) {
            if (xunSmartApp.getAdShowList().get(i2).adType == 0) {
                break;
            }
        }
        if (i2 == xunSmartApp.getAdShowList().size()) {
            LogUtil.info("ad splash index:" + i2);
            return "#########";
        }
        // Rotation state is stored as "id_count", for example "A7_2": split[0] is the current ad
        // id and split[1] is how many times it has been handed out.
        String encryptedString2 = xunSmartApp.getEncryptedString("check_ad_curid_shownum", null);
        ADShowData aDShowData = new ADShowData();
        if (encryptedString2 != null) {
            String[] split = encryptedString2.split("_");
            int i3 = 0;
            // Looks for the stored id among the splash entries. If it is no longer in the list, i3
            // ends at the list size and the else branch restarts at the first splash ad.
            while (true) {
                if (i3 >= xunSmartApp.getAdShowList().size()) {
                    break;
                }
                aDShowData = xunSmartApp.getAdShowList().get(i3);
                if (aDShowData.adType == 0 && aDShowData.adId.equals(split[0])) {
                    break;
                }
                i3++;
            }
            if (i3 < xunSmartApp.getAdShowList().size()) {
                long secondsBetween = TimeUtils.secondsBetween(aDShowData.adExpirationTime, simpleDateFormat.format(new Date()));
                File file = new File(XunSmartApp.getIconDir(), aDShowData.adId + ".jpg");
                // The current ad is retired when count has reached showNum, isShow is not 1,
                // secondsBetween(expiration, now) is at least 0, or its .jpg is missing. Otherwise
                // the count is bumped and the same id is returned. With showNum 3, "A_2" becomes
                // "A_3" and returns A; the next call sees 3 ≤ 3 and moves on.
                if (aDShowData.adShowNum <= Integer.parseInt(split[1]) || aDShowData.adIsShow != 1 || secondsBetween >= 0 || !file.exists()) {
                    xunSmartApp.putEncryptedString("check_ad_curid_shownum", aDShowData.adId + "_" + String.valueOf(0));
                    // Advances to the next splash entry after the retired one; if none follows, i3
                    // ends at the list size.
                    while (true) {
                        i3++;
                        if (i3 >= xunSmartApp.getAdShowList().size()) {
                            break;
                        }
                        aDShowData = xunSmartApp.getAdShowList().get(i3);
                        if (aDShowData.adType == 0) {
                            break;
                        }
                    }
                    long secondsBetween2 = TimeUtils.secondsBetween(aDShowData.adExpirationTime, simpleDateFormat.format(new Date()));
                    File file2 = new File(XunSmartApp.getIconDir(), aDShowData.adId + ".jpg");
                    // When no later splash ad is usable, rotation wraps to the first splash entry
                    // with count 1. The final check below then decides whether that entry is
                    // returned.
                    if (i3 >= xunSmartApp.getAdShowList().size() || aDShowData.adIsShow != 1 || secondsBetween2 >= 0 || !file2.exists()) {
                        int i4 = 0;
                        while (true) {
                            if (i4 >= xunSmartApp.getAdShowList().size()) {
                                break;
                            }
                            aDShowData = xunSmartApp.getAdShowList().get(i4);
                            if (aDShowData.adType == 0) {
                                break;
                            }
                            i4++;
                        }
                        xunSmartApp.putEncryptedString("check_ad_curid_shownum", aDShowData.adId + "_" + String.valueOf(1));
                    } else {
                        // The next splash ad is usable, so it is stored with count 1 and returned
                        // at once.
                        xunSmartApp.putEncryptedString("check_ad_curid_shownum", aDShowData.adId + "_" + String.valueOf(1));
                        return aDShowData.adId;
                    }
                } else {
                    xunSmartApp.putEncryptedString("check_ad_curid_shownum", aDShowData.adId + "_" + String.valueOf(Integer.parseInt(split[1]) + 1));
                    return aDShowData.adId;
                }
            } else {
                // The stored id is no longer in the list, so rotation restarts at the first splash
                // entry with count 1.
                int i5 = 0;
                while (true) {
                    if (i5 >= xunSmartApp.getAdShowList().size()) {
                        break;
                    }
                    aDShowData = xunSmartApp.getAdShowList().get(i5);
                    if (aDShowData.adType == 0) {
                        break;
                    }
                    i5++;
                }
                xunSmartApp.putEncryptedString("check_ad_curid_shownum", aDShowData.adId + "_" + String.valueOf(1));
            }
        } else {
            // There is no rotation state yet, so rotation starts at the first splash entry with
            // count 1.
            int i6 = 0;
            while (true) {
                if (i6 >= xunSmartApp.getAdShowList().size()) {
                    break;
                }
                aDShowData = xunSmartApp.getAdShowList().get(i6);
                if (aDShowData.adType == 0) {
                    break;
                }
                i6++;
            }
            xunSmartApp.putEncryptedString("check_ad_curid_shownum", aDShowData.adId + "_" + String.valueOf(1));
        }
        // Final check for the paths that fall back to the first splash ad. It returns the sentinel
        // when isShow is 0, when secondsBetween(expiration, now) is positive, or when the image
        // file is missing.
        long secondsBetween3 = TimeUtils.secondsBetween(aDShowData.adExpirationTime, simpleDateFormat.format(new Date()));
        File file3 = new File(XunSmartApp.getIconDir(), aDShowData.adId + ".jpg");
        if (aDShowData.adIsShow == 0 || secondsBetween3 > 0 || !file3.exists()) {
            return "#########";
        }
        return aDShowData.adId;
    }

    /**
     * An update is due when no time is stored or when the stored time, parsed by
     * TimeUtils.parseTimeKey, lies before now.
     */
    private static boolean isAdUpdateDue(XunSmartApp xunSmartApp) {
        String encryptedString = xunSmartApp.getEncryptedString("share_pref_ad_update_time", null);
        if (encryptedString == null) {
            return true;
        }
        if (TimeUtils.parseTimeKey(encryptedString).before(new Date())) {
            return true;
        }
        return false;
    }

    public static void checkAdUpdate(XunSmartApp xunSmartApp) {
        if (isAdUpdateDue(xunSmartApp)) {
            startAdUpdate(xunSmartApp);
        }
    }

    /**
     * This stores now plus 24 hours as the next update time; a call
     * at 08:00 stores 08:00 the next day.
     */
    static void storeUpdateTime(XunSmartApp xunSmartApp, String str) {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.HOUR, 24);
        instance.getTime();
        xunSmartApp.putEncryptedString(str, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(instance.getTime()).toString());
    }

    /**
     * str is the download URL and str2 is the file name inside the icon directory. Any leftover
     * str2.tmp is deleted first, and nothing is downloaded when the final file already exists.
     * DownloadVersionTask receives the URL, the temporary path and the final path.
     */
    public static void downloadAdFile(XunSmartApp xunSmartApp, String str, String str2) {
        File file = new File(XunSmartApp.getIconDir(), str2);
        File file2 = new File(XunSmartApp.getIconDir(), str2 + ".tmp");
        if (file2.exists()) {
            file2.delete();
        }
        if (!file.exists()) {
            LogUtil.debug(logTag + "  begin download " + str);
            new DownloadVersionTask(str, file2, file).execute(new String[0]);
        }
    }

    /**
     * Type 0 (splash) reads id, imgUrl, showNum and showTime. Type 1 takes its id from
     * TimeUtils.getNowLocalKey() and gets no image URL; any other type leaves the id null.
     * targUrl, expirationTime and isShow are required: a missing field throws, the exception is
     * caught, and the item is not added. A null object is skipped.
     */
    private static void parseAdItem(XunSmartApp xunSmartApp, org.json.JSONObject jSONObject, int i) {
        if (jSONObject != null) {
            ADShowData aDShowData = new ADShowData();
            try {
                String string = jSONObject.getString("targUrl");
                String string2 = jSONObject.getString("expirationTime");
                int i2 = jSONObject.getInt("isShow");
                String str = null;
                String imgUrl = null;
                if (i == 0) {
                    str = jSONObject.getString("id");
                    imgUrl = jSONObject.getString("imgUrl");
                    int i3 = jSONObject.getInt("showNum");
                    int i4 = jSONObject.getInt("showTime");
                    aDShowData.adShowNum = i3;
                    aDShowData.adShowTime = i4;
                } else if (i == 1) {
                    str = TimeUtils.getNowLocalKey();
                }
                aDShowData.adType = i;
                aDShowData.adId = str;
                aDShowData.adImgUrl = imgUrl;
                aDShowData.adTarUrl = string;
                aDShowData.adExpirationTime = string2;
                aDShowData.adIsShow = i2;
                aDShowData.adUrlPars = 0;
                xunSmartApp.getAdShowList().add(aDShowData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
