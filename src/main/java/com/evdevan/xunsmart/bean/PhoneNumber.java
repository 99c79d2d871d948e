/*
 * Holds one phone-contact record in public mutable fields. Weight and contactType start at 0, and
 * every other field is null or 0 until a caller assigns it.
 */
package com.evdevan.xunsmart.bean;

public class PhoneNumber {
    public String id;
    public String number;
    public String subNumber;
    public int weight = 0;//权重
    public int attri;
    public String nickname;
    public String userEid;
    public String userGid;
    public String ring;
    public String timeStampId;
    public int contactType = 0;//号码类型,默认0


    /**
     * Joins label:value pairs for most fields into one line. Null fields print as the text null.
     */
    @Override
    public String toString() {
        return "id:" + id + " number:" + number + " weight:" + weight + " attri:" + attri + " nickname:" + nickname + " userEid:" + userEid + " userGid:" + userGid+" ring:"+ring
                +" nickname:"+nickname+" timeStampId:"+timeStampId+"contactType:"+contactType;
    }
}
