/*
 * Holds the details of a share read from JSON: who sent and who received it, a message, two times,
 * a count, a type and descriptive text. Instances come only from parse, since the constructor is
 * private, and are read-only through getters.
 */
package com.lanvirel.common.share;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class ShareDetail {
    private String sender;
    private String receiver;
    private String message;
    private long createdTime;
    private long expireTime;
    private int count;
    private int type;
    private String name;
    private String note;
    private String url;

    private ShareDetail() {
    }

    /**
     * Gson matches JSON keys to field names. On any failure, including a null object, the
     * exception is printed and null is returned.
     */
    public static ShareDetail parse(JSONObject object) {
        ShareDetail detail = null;
        Gson gson = new Gson();
        try {
            detail = gson.fromJson(object.toString(), ShareDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public int getCount() {
        return count;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getReceiver() {
        return receiver;
    }
}
