/*
 * Carries a share notice that parse decodes from JSON into status, type, image, title and content,
 * exposed only through getters.
 */
package com.lanvirel.common.share;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class ShareNotice {
    private int status;
    private int type;
    private String image;
    private String title;
    private String content;

    private ShareNotice() {
    }

    /**
     * Returns null instead of throwing when the JSON cannot be mapped or object is null.
     */
    public static ShareNotice parse(JSONObject object) {
        ShareNotice notice = null;
        Gson gson = new Gson();
        try {
            notice = gson.fromJson(object.toString(), ShareNotice.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notice;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the image field.
     */
    public String getUrl() {
        return image;
    }
}
