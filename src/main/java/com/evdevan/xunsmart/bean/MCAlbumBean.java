/*
 * Plain mutable record of one album entry, with a getter and setter per field and no validation or
 * derived values; every field, scores and dates included, is stored as a String.
 */
package com.evdevan.xunsmart.bean;

public class MCAlbumBean {

    /**
     * All fields start null until set, so callers reading any getter must handle null.
     */
    private  String name;
    private  String performer;
    /**
     * Date kept as unparsed text; its format is whatever the setter receives.
     */
    private  String createDate;
    /**
     * URLs and paths are stored as given; nothing here checks that they are well formed.
     */
    private  String musicUrl;
    private  String mcId;
    /**
     * Scores are kept as text, so any numeric use needs parsing by the caller and may fail on bad
     * input.
     */
    private  String averageScore;
    private  String totalScore;
    private  String coverPath;
    private  String opusId;
    private  String flag;
    private  String omId;
    private  String h5Share;
    private  String moodText;
    private  String deviceEid;

    public String getAverageScore() {
        return averageScore;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDeviceEid() {
        return deviceEid;
    }

    public String getFlag() {
        return flag;
    }

    public String getH5Share() {
        return h5Share;
    }

    public String getMcId() {
        return mcId;
    }

    public String getMoodText() {
        return moodText;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getName() {
        return name;
    }

    public String getOmId() {
        return omId;
    }

    public String getOpusId() {
        return opusId;
    }

    public String getPerformer() {
        return performer;
    }

    public String getTotalScore() {
        return totalScore;
    }

    /**
     * Setters store the value as given, with no trimming, format check or null rejection.
     */
    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeviceEid(String deviceEid) {
        this.deviceEid = deviceEid;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setH5Share(String h5Share) {
        this.h5Share = h5Share;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public void setMoodText(String moodText) {
        this.moodText = moodText;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOmId(String omId) {
        this.omId = omId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }
}
