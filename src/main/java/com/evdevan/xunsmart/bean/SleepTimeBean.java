/*
 * Carries a start and end hour and minute, an on/off switch and a time-stamp id as public strings,
 * and converts them to and from a minidev JSONObject. Reading goes through toBeSleepTimeBean,
 * which pads each time part to two characters. Writing goes through toJsonObjectFromSleepTimeBean,
 * which copies the fields out unchanged under the same keys. So a value read as "7" is written
 * back as "07". The class is Serializable with a fixed serialVersionUID.
 */
package com.evdevan.xunsmart.bean;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class SleepTimeBean implements Serializable {

    public static final long serialVersionUID = 201706071347521L;
    public String starthour;   // 起始小时
    public String startmin;   //  起始分钟
    public String endhour;    //结束小时
    public String endmin;    // 结束分钟
    public String onoff;     //开关
    public String timeStampId;    //时间戳

    public SleepTimeBean(String starthour,String startmin,String endhour,String endmin,String onoff,String timeStampId){
        this.starthour = starthour;
        this.startmin = startmin;
        this.endhour = endhour;
        this.endmin = endmin;
        this.onoff = onoff;
        this.timeStampId = timeStampId;
    }

    /**
     * Fills the given bean in place and returns that same instance. Each of the four time keys
     * must hold a String: a missing one leaves null and makes the length check throw, and any
     * other type throws ClassCastException.
     */
    public static SleepTimeBean toBeSleepTimeBean(SleepTimeBean sleepTimeBean,JSONObject jsonObject){
        sleepTimeBean.starthour = (String)jsonObject.get("starthour");
        // Left-pads a one-character value with 0, so "7" becomes "07". Empty or longer strings are
        // kept as they are.
        if (sleepTimeBean.starthour.length() == 1){
            sleepTimeBean.starthour = "0"+sleepTimeBean.starthour;
        }
        sleepTimeBean.startmin = (String)jsonObject.get("startmin");
        if (sleepTimeBean.startmin.length() == 1){
            sleepTimeBean.startmin = "0"+sleepTimeBean.startmin;
        }
        sleepTimeBean.endhour = (String)jsonObject.get("endhour");
        if (sleepTimeBean.endhour.length() == 1){
            sleepTimeBean.endhour = "0"+sleepTimeBean.endhour;
        }
        sleepTimeBean.endmin = (String)jsonObject.get("endmin");
        if (sleepTimeBean.endmin.length() == 1){
            sleepTimeBean.endmin = "0"+sleepTimeBean.endmin;
        }
        // Neither onoff nor timeid is padded, and either may be null when its key is absent.
        sleepTimeBean.onoff = (String)jsonObject.get("onoff");
        sleepTimeBean.timeStampId = (String)jsonObject.get("timeid");

        return sleepTimeBean;
    }

    /**
     * Puts all six fields into the given object, replacing earlier values under those keys, and
     * returns that same object.
     */
    public static JSONObject toJsonObjectFromSleepTimeBean(JSONObject jsonObject,SleepTimeBean sleepTimeBean){
        jsonObject.put("starthour",sleepTimeBean.starthour);
        jsonObject.put("startmin",sleepTimeBean.startmin);
        jsonObject.put("endhour",sleepTimeBean.endhour);
        jsonObject.put("endmin",sleepTimeBean.endmin);
        jsonObject.put("onoff",sleepTimeBean.onoff);
        jsonObject.put("timeid",sleepTimeBean.timeStampId);

        return jsonObject;
    }

    @Override
    public String toString() {
        return "starthour:"+this.starthour+" startmin:"+this.startmin+" endhour:"+this.endhour+" endmin:"+this.endmin+" onoff:"+this.onoff+" timeStampId:"+this.timeStampId;
    }
}
