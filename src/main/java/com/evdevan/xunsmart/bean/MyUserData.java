package com.evdevan.xunsmart.bean;

import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * The signed-in user: their families, all watches of those families and the watch in focus. The
 * lists start null; XunSmartApp sets them before use.
 */
public class MyUserData extends UserData {
    private ArrayList<FamilyData> familyList;
    private ArrayList<WatchData> watchList;
    private WatchData focusWatch;
    private int isValidFamilys;

    public ArrayList<FamilyData> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(ArrayList<FamilyData> familyList) {
        this.familyList = familyList;
    }

    public ArrayList<WatchData> getWatchList() {
        return watchList;
    }

    public void setWatchList(ArrayList<WatchData> watchList) {
        this.watchList = watchList;
    }

    public WatchData getFocusWatch() {
        return focusWatch;
    }

    public void setFocusWatch(WatchData focusWatch) {
        this.focusWatch = focusWatch;
    }

    public int isValidFamilys() {
        return isValidFamilys;
    }

    public void setIsValidFamilys(int isValidFamilys) {
        this.isValidFamilys = isValidFamilys;
    }

    /**
     * Never null: a watch not in the list comes back as a new, empty WatchData, which
     * parseFamilyList then fills.
     */
    public WatchData queryWatchDataByEid(String eid) {
        if (watchList != null && eid != null) {
            for (WatchData wd : watchList) {
                if (eid.equals(wd.getEid())) {
                    return wd;
                }
            }
        }
        return new WatchData();
    }

    /**
     * Null when no family has that id.
     */
    public FamilyData queryFamilyByGid(String gid) {
        if (familyList != null && gid != null) {
            for (FamilyData fd : familyList) {
                if (gid.equals(fd.getFamilyId())) {
                    return fd;
                }
            }
        }
        return null;
    }

    /**
     * Copies the member fields of the user's own family entry.
     */
    public static void setUserData(MyUserData dst, MemberUserData src) {
        dst.setEid(src.getEid());
        dst.setNickname(src.getNickname());
        dst.setUid(src.getUid());
        dst.setCellNum(src.getCellNum());
        dst.setXiaomiId(src.getXiaomiId());
        dst.setCustomData(src.getCustomData());
    }

    /**
     * Fills the user from a 10062 reply's PL. Keys that are absent keep the earlier value.
     */
    public static void parseUserDataMsg(MyUserData ud, JSONObject pl) {
        if (pl.get("EID") != null) {
            ud.setEid((String) pl.get("EID"));
        }
        if (pl.get("NickName") != null) {
            ud.setNickname((String) pl.get("NickName"));
        }
        if (pl.get("Name") != null) {
            ud.setUid((String) pl.get("Name"));
        }
        if (pl.get("CellPhone") != null) {
            ud.setCellNum((String) pl.get("CellPhone"));
        }
        if (pl.get("XiaomiId") != null) {
            ud.setXiaomiId((String) pl.get("XiaomiId"));
        }
        if (pl.get("Custom") != null) {
            ud.getCustomData().setFromJsonStr((String) pl.get("Custom"));
        }
    }
}
