package com.evdevan.xunsmart.bean;

/**
 * The watch that the system-update screen works on: its eid, family, firmware version and
 * auto-upgrade switch (1 on).
 */
public class DeviceInfo {
    private String eid;
    private String gid;
    private String versionCode;
    private int autoUpgradeState;

    public DeviceInfo(String eid, String gid, String versionCode, int autoUpgradeState) {
        this.eid = eid;
        this.gid = gid;
        this.versionCode = versionCode;
        this.autoUpgradeState = autoUpgradeState;
    }

    public String getEid() {
        return eid;
    }

    public String getGid() {
        return gid;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public int getAutoUpgradeState() {
        return autoUpgradeState;
    }

    public void setAutoUpgradeState(int autoUpgradeState) {
        this.autoUpgradeState = autoUpgradeState;
    }
}
