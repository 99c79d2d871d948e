package com.evdevan.xunsmart.gallery.model;

import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One photo or video of a watch's album: a call screenshot on the phone or a file of the cloud
 * album. Rows of GalleryDatabase are keyed by name and eid.
 */
public class GalleryFile {
    private String eid;
    private String name;
    private long time;
    private int type;
    private String previewPath;
    private String sourcePath;
    private long downloadId = -1;
    private String downloadUrl;
    private String shareUrl;
    private transient DownloadCallback2 downloadCallback;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Epoch milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The time as a yyyyMMddHHmmssSSS key, what TimeUtils.parseDate reads. */
    public String getCreateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(time));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public DownloadCallback2 getDownloadCallback() {
        return downloadCallback;
    }

    public void setDownloadCallback(DownloadCallback2 downloadCallback) {
        this.downloadCallback = downloadCallback;
    }
}
