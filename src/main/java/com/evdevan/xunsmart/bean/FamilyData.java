package com.evdevan.xunsmart.bean;

import java.util.ArrayList;

/**
 * A family group: its admin, members (Type 100 endpoints) and watches. Both lists start empty.
 */
public class FamilyData {
    private String familyId;
    private String adminEId;
    private String familyName;
    private String description;
    private String nextContentKey;
    private ArrayList<MemberUserData> memberList = new ArrayList<MemberUserData>();
    private ArrayList<WatchData> watchlist = new ArrayList<WatchData>();

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getAdminEId() {
        return adminEId;
    }

    public void setAdminEId(String adminEId) {
        this.adminEId = adminEId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<MemberUserData> getMemberList() {
        return memberList;
    }

    public void setUserList(ArrayList<MemberUserData> memberList) {
        this.memberList = memberList;
    }

    public ArrayList<WatchData> getWatchlist() {
        return watchlist;
    }

    public void setWatchlist(ArrayList<WatchData> watchlist) {
        this.watchlist = watchlist;
    }

    public String getNextContentKey() {
        return nextContentKey;
    }

    public void setNextContentKey(String nextContentKey) {
        this.nextContentKey = nextContentKey;
    }

    @Override
    public String toString() {
        return "FamilyData{familyId=" + familyId + ", adminEId=" + adminEId + ", familyName=" + familyName
                + ", members=" + (memberList == null ? 0 : memberList.size())
                + ", watches=" + (watchlist == null ? 0 : watchlist.size()) + "}";
    }
}
