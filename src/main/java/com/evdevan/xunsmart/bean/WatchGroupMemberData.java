/*
 * Holds one group member's eid, gid, nickname and head path as private strings behind plain
 * getters and setters. Each value stays null until its setter is called.
 */
package com.evdevan.xunsmart.bean;

public class WatchGroupMemberData {
    private String eid;
    private String headpath;
    private String nick;
    private String gid;

    public String getEid() {
        return eid;
    }

    public String getGid() {
        return gid;
    }

    public String getHeadpath() {
        return headpath;
    }

    public String getNick() {
        return nick;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setHeadpath(String headpath) {
        this.headpath = headpath;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
