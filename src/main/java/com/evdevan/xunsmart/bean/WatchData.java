package com.evdevan.xunsmart.bean;

import net.minidev.json.JSONObject;

/**
 * A watch (device endpoint) of a family. Nickname, eid and head path (in customData) come from
 * UserData; the rest mirrors the columns of the watchs table.
 */
public class WatchData extends UserData {
    private String watchId;
    private String familyId;
    private String birthday;
    private int sex;
    private String deviceType;
    private String tutkUid;
    private String mfdid;
    private String imei;
    private String machSn;
    private String qrStr;
    private String verCur;

    public WatchData() {
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTutkUid() {
        return tutkUid;
    }

    public void setTutkUid(String tutkUid) {
        this.tutkUid = tutkUid;
    }

    public String getMfdid() {
        return mfdid;
    }

    public void setMfdid(String mfdid) {
        this.mfdid = mfdid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMachSn() {
        return machSn;
    }

    public void setMachSn(String machSn) {
        this.machSn = machSn;
    }

    public String getQrStr() {
        return qrStr;
    }

    public void setQrStr(String qrStr) {
        this.qrStr = qrStr;
    }

    public String getVerCur() {
        return verCur;
    }

    public void setVerCur(String verCur) {
        this.verCur = verCur;
    }

    /**
     * The video-call screens treat the WE601 model differently.
     */
    public boolean isDevice601() {
        return deviceType != null && deviceType.contains("601");
    }

    /**
     * Two watches are the same watch when their eids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WatchData)) {
            return false;
        }
        String eid = getEid();
        return eid != null && eid.equals(((WatchData) o).getEid());
    }

    @Override
    public int hashCode() {
        return getEid() == null ? 0 : getEid().hashCode();
    }

    @Override
    public String toString() {
        return "WatchData{eid=" + getEid() + ", watchId=" + watchId + ", familyId=" + familyId
                + ", nickname=" + getNickname() + ", deviceType=" + deviceType + ", verCur=" + verCur + "}";
    }

    /**
     * Fills the given watch from a device endpoint (group list, 10262) and returns it. A null gid
     * keeps the family id; keys that are absent keep the earlier value. The watch id is the
     * endpoint's Name, else its EID.
     */
    public static WatchData parseDeviceDataMsg(WatchData wd, JSONObject ep, String gid) {
        if (gid != null) {
            wd.setFamilyId(gid);
        }
        if (ep.get("EID") != null) {
            wd.setEid((String) ep.get("EID"));
        }
        if (ep.get("Name") != null) {
            wd.setWatchId((String) ep.get("Name"));
        } else if (wd.getWatchId() == null) {
            wd.setWatchId(wd.getEid());
        }
        if (ep.get("NickName") != null) {
            wd.setNickname((String) ep.get("NickName"));
        }
        if (ep.get("Sex") != null) {
            wd.setSex(((Number) ep.get("Sex")).intValue());
        }
        if (ep.get("DateOfBirth") != null) {
            wd.setBirthday(String.valueOf(ep.get("DateOfBirth")));
        }
        if (ep.get("Custom") != null) {
            wd.getCustomData().setFromJsonStr((String) ep.get("Custom"));
        }
        if (ep.get("deviceType") != null) {
            wd.setDeviceType(String.valueOf(ep.get("deviceType")));
        }
        if (ep.get("tutkUid") != null) {
            wd.setTutkUid((String) ep.get("tutkUid"));
        }
        if (ep.get("mfdid") != null) {
            wd.setMfdid(String.valueOf(ep.get("mfdid")));
        }
        if (ep.get("qrcode") != null) {
            wd.setQrStr((String) ep.get("qrcode"));
        }
        if (ep.get("IMEI") != null) {
            wd.setImei((String) ep.get("IMEI"));
        }
        if (ep.get("MachSn") != null) {
            wd.setMachSn((String) ep.get("MachSn"));
        }
        if (ep.get("VerCur") != null) {
            wd.setVerCur((String) ep.get("VerCur"));
        }
        return wd;
    }
}
