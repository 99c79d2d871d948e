/*
 * Models a scene record that Gson decodes from JSON and that is passed between components as a
 * Parcelable. parse maps a JSONObject onto the fields by their names. The nested SettingBean holds
 * the state string that setEnabled rewrites. Both classes write and read their fields in one fixed
 * order, and SceneBeanCreator and SettingBeanCreator rebuild instances from a parcel.
 */
package com.lanvirel.common.scene;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONObject;

public class SceneBean implements Parcelable{
    private int sceneId;
    private int type;
    private int status;
    private int order;
    private int repeat;
    private String title;
    private int flag;
    private int level;
    private String iconUrl;
    private String description;
    private SettingBean setting;
    private Object extraData;
    public SceneBean() {
    }

    /**
     * Delegates to the nested setting, so setting must already be present, or this throws
     * NullPointerException.
     */
    public void setEnabled(boolean enabled) {
        setting.setEnabled(enabled);
    }

    /**
     * Serializes the JSONObject to text and lets Gson fill the fields whose names match JSON keys,
     * leaving the others at 0 or null. Any parse failure is printed and yields null; a null object
     * throws before the try is reached.
     */
    public static SceneBean parse(JSONObject object) {
        SceneBean bean = null;
        String json = object.toString();
        Gson gson = new Gson();
        try {
            bean = gson.fromJson(json, SceneBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sceneId);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.order);
        dest.writeInt(this.repeat);
        dest.writeString(this.title);
        dest.writeInt(this.flag);
        dest.writeInt(this.level);
        dest.writeString(this.iconUrl);
        dest.writeString(this.description);
        // The setting is written through its own writeToParcel; a null setting is stored as a null
        // marker and read back as null.
        dest.writeParcelable(this.setting, flags);
        dest.writeValue(this.extraData);
    }

    protected SceneBean(Parcel in) {
        this.sceneId = in.readInt();
        this.type = in.readInt();
        this.status = in.readInt();
        this.order = in.readInt();
        this.repeat = in.readInt();
        this.title = in.readString();
        this.flag = in.readInt();
        this.level = in.readInt();
        this.iconUrl = in.readString();
        this.description = in.readString();
        this.setting = in.readParcelable(SettingBean.class.getClassLoader());
        this.extraData = in.readValue(Object.class.getClassLoader());
    }

    public static final Creator<SceneBean> CREATOR = new SceneBeanCreator();

    public static class SettingBean implements Parcelable {
        private String state;
        private String mode;
        private Object extraValue;
        private Object options;

        public SettingBean() {
        }

        /**
         * Encodes the flag in state as the string "1" for true and "0" for false.
         */
        public void setEnabled(boolean enabled) {
            if (enabled) {
                this.state = "1";
            } else {
                this.state = "0";
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.state);
            dest.writeString(this.mode);
            dest.writeValue(this.extraValue);
            dest.writeValue(this.options);
        }

        protected SettingBean(Parcel in) {
            this.state = in.readString();
            this.mode = in.readString();
            this.extraValue = in.readValue(Object.class.getClassLoader());
            this.options = in.readValue(Object.class.getClassLoader());
        }

        public static final Creator<SettingBean> CREATOR = new SettingBeanCreator();
    }
}
