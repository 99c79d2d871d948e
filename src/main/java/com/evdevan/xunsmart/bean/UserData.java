/*
 * Holds one user's ids and names, and routes head-image and relation data through a CustomData
 * object created in the constructor. getHeadPath and setHeadPath read and write that object's head
 * key. The relation methods work on the map its getRelation returns, keyed by eid. Calling
 * setCustomData sends all of these later calls to the new object.
 */
package com.evdevan.xunsmart.bean;

import java.util.HashMap;

import net.minidev.json.JSONObject;

public class UserData {
    private String headPath;
    private CustomData customData;
    private String eid;
    private String cellNum;
    private String nickname;
    private String alias;
    private String xiaomiId;
    private String uid;

    /**
     * customData is created here, so the head and relation methods find an object unless
     * setCustomData later passes null.
     */
    public UserData(){
        headPath = "0";
        customData=new CustomData();
    }

    private String getAlias() {
        return alias;
    }

    public String getCellNum() {
        return cellNum;
    }

    public CustomData getCustomData() {
        return customData;
    }

    public String getEid() {
        return eid;
    }

    public String getHeadPath() {
        return customData.getHeadkey();
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Looks up eid in the relation map. It returns an empty string when there is no entry or the
     * stored value is null; a value that is not a String throws ClassCastException.
     */
    public String getRelation(String eid){
        String relation = (String) customData.getRelation().get(eid);
        if(relation==null){
            relation="";
        }
        return relation;
    }

    public String getUid() {
        return uid;
    }
    public String getXiaomiId() {
        return xiaomiId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAllRealtion(JSONObject allRealtion){
        customData.setRelation(allRealtion);
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    public void setCustomData(CustomData customData) {
        this.customData = customData;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setHeadPath(String headPath) {
        customData.setHeadkey(headPath);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * A null eid is skipped. Otherwise the value for eid is put into the map, replacing any
     * earlier one, and a null relation later reads back as an empty string.
     */
    public void setRelation(String eid, String relation) {
        HashMap<String, Object> map = customData.getRelation();
        if(eid!=null){
            map.put(eid,relation);
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setXiaomiId(String xiaomiId) {
        this.xiaomiId = xiaomiId;
    }

}
