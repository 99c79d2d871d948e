/*
 * Adds a family id to the user record and maps member entries between JSON objects and this type,
 * filling an existing instance from parsed keys and writing selected fields back out.
 */
package com.evdevan.xunsmart.bean;

import android.util.Log;

import net.minidev.json.JSONObject;

public class MemberUserData extends UserData {

    private String         familyId;        //家庭编号

    public MemberUserData() {
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * Fills and returns the given instance; each value is cast to String, so a non-string value
     * throws ClassCastException, and XiaomiId is set only when present, keeping any earlier value.
     */
    public static MemberUserData parseMemberDataMsg(MemberUserData familyMemberChild, JSONObject joChild, String familyId) {

        Log.i("cui", "eid002==" + (String) joChild.get("EID"));
        familyMemberChild.setEid((String) joChild.get("EID"));
        familyMemberChild.setFamilyId(familyId);

        familyMemberChild.setNickname((String) joChild.get("NickName"));
        familyMemberChild.setUid((String) joChild.get("Name"));

        familyMemberChild.setCellNum((String) joChild.get("CellPhone"));

        Object objDateInfo1 = joChild.get("XiaomiId");
        if (objDateInfo1 != null) {
            familyMemberChild.setXiaomiId((String) objDateInfo1);
        }

        familyMemberChild.getCustomData().setFromJsonStr((String) joChild.get("Custom"));

        // Turns a missing head path into an empty string so later reads see no null.
        if (familyMemberChild.getHeadPath() == null || familyMemberChild.getHeadPath().equals("")) {
            familyMemberChild.setHeadPath("");
        }

        return familyMemberChild;
    }

    /**
     * Writes EID, NickName, CellPhone, XiaomiId and Custom into the given object and returns it;
     * Name and the family id are not written.
     */
    public static JSONObject toBeJsonObjectFromBean(MemberUserData is, JSONObject joChild) {

        joChild.put("EID", is.getEid());
        joChild.put("NickName", is.getNickname());
        joChild.put("CellPhone", is.getCellNum());
        joChild.put("XiaomiId", is.getXiaomiId());

        joChild.put("Custom",is.getCustomData());

        return joChild;
    }
}
