package com.evdevan.xunsmart.bean;

import com.evdevan.xunsmart.utils.TimeUtils;

import net.minidev.json.JSONObject;

/**
 * One notice message of a family: sender, group, type (1 video, 2 photo, 3 MC share, ...), its
 * content and the 17-digit time key it was sent at.
 */
public class NoticeMsgData {
    private String mContent;
    private String mDeviceid;
    private String mDstid;
    private String mGroupid;
    private String mSrcid;
    private int mStatus;
    private String mTimeStamp;
    private int mType;

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmDeviceid() {
        return mDeviceid;
    }

    public void setmDeviceid(String mDeviceid) {
        this.mDeviceid = mDeviceid;
    }

    public String getmDstid() {
        return mDstid;
    }

    public void setmDstid(String mDstid) {
        this.mDstid = mDstid;
    }

    public String getmGroupid() {
        return mGroupid;
    }

    public void setmGroupid(String mGroupid) {
        this.mGroupid = mGroupid;
    }

    public String getmSrcid() {
        return mSrcid;
    }

    public void setmSrcid(String mSrcid) {
        this.mSrcid = mSrcid;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * Fills the bean from a 40212 list item: Key "GP/<gid>/MSG/<descKey>", EID, Type (a number,
     * sent as a string) and Content. The time stamp is the key turned back into send time.
     */
    public static NoticeMsgData toBeBeanFromJson(NoticeMsgData data, JSONObject item) {
        String key = (String) item.get("Key");
        if (key != null) {
            String[] parts = key.split("/");
            if (parts.length > 1) {
                data.setmGroupid(parts[1]);
            }
            data.setmTimeStamp(TimeUtils.toTimeStamp(key));
        }
        data.setmSrcid((String) item.get("EID"));
        Object type = item.get("Type");
        if (type != null) {
            try {
                data.setmType(Integer.parseInt(type.toString()));
            } catch (NumberFormatException e) {
                data.setmType(0);
            }
        }
        Object content = item.get("Content");
        if (content != null) {
            data.setmContent(content.toString());
        }
        return data;
    }
}
