/*
 * Carries an on/off switch, a time-stamp id and two duration strings as public fields, and copies
 * them to and from a minidev JSONObject under the keys applytime, resttime, onoff and timeid. The
 * two static helpers use the same four keys, so a bean written out and read back keeps its values.
 * The class is Serializable with a fixed serialVersionUID.
 */
package com.evdevan.xunsmart.bean;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class ProtectEyeBean implements Serializable {

    public static final long serialVersionUID = 201706071355521L;
    public String onoff;   // 开关
    public String timeStampId;   //  时间戳
    public String applyTime;    //护眼的时间长度
    public String restTime;   // 休息的时间长度

    public ProtectEyeBean(String onoff,String timeStampId,String applyTime,String restTime){
        this.onoff = onoff;
        this.timeStampId = timeStampId;
        this.applyTime = applyTime;
        this.restTime = restTime;
    }

    /**
     * Overwrites all four fields of the given bean in place and returns that same instance. An
     * absent key yields null, and a value that is not a String throws ClassCastException.
     */
    public static ProtectEyeBean toBeProtectEyeBean(ProtectEyeBean protectEyeBean,JSONObject jsonObject){
        protectEyeBean.applyTime = (String)jsonObject.get("applytime");
        protectEyeBean.restTime = (String)jsonObject.get("resttime");
        protectEyeBean.onoff = (String)jsonObject.get("onoff");
        protectEyeBean.timeStampId = (String)jsonObject.get("timeid");
        return protectEyeBean;
    }

    /**
     * Puts the four fields into the given object, replacing any earlier values under those keys,
     * and returns the same object.
     */
    public static JSONObject toJsonFromProtectEyeBean(JSONObject jsonObject,ProtectEyeBean protectEyeBean){
        jsonObject.put("applytime",protectEyeBean.applyTime);
        jsonObject.put("resttime",protectEyeBean.restTime);
        jsonObject.put("onoff",protectEyeBean.onoff);
        jsonObject.put("timeid",protectEyeBean.timeStampId);
        return jsonObject;
    }


    @Override
    public String toString() {
        return "ProtectEyeBean{" +
                "onoff='" + onoff + '\'' +
                ", timeStampId='" + timeStampId + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", restTime='" + restTime + '\'' +
                '}';
    }
}
