/*
 * Supplies previewBasicAdapter with GalleryFile items and, for items without a local source,
 * fetches them in two steps: loadImage posts a key and session id to GalleryFiles.downloadUrl,
 * PhotoDownloadCallback hands the reply to handleResponse, and handleResponse enqueues a download
 * of the returned URL whose completion VideoDownloadCallback shows and saves.
 */
package com.evdevan.xunsmart.gallery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.gallery.GalleryFiles;
import com.evdevan.xunsmart.gallery.model.GalleryFile;
import com.evdevan.xunsmart.gallery.downloadUtils.DownloadHelper;
import com.evdevan.xunsmart.gallery.downloadUtils.ServerRequest;
import com.evdevan.xunsmart.utils.ToastUtils;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;

//页面适配器
public class previewPageviewAdapter extends previewBasicAdapter<GalleryFile>{



    Context context;
    private XunSmartApp app;
    private DownloadHelper downloadHelper;

    public previewPageviewAdapter(Context context, ArrayList<GalleryFile> items) {
        this.context = context;
        // The application context must be an XunSmartApp, which supplies the focused watch and
        // session id.
        this.app = (XunSmartApp) context.getApplicationContext();
        this.downloadHelper = new DownloadHelper(context);
        this.items = items;
    }

    @Override
    public String getImagePath(GalleryFile galleryFile) {
        return galleryFile.getPreviewPath();
    }

    @Override
    public String getVideoPath(GalleryFile galleryFile) {
        return  galleryFile.getSourcePath();
    }

    @Override
    public int getMediaType(GalleryFile galleryFile) {
        return galleryFile.getType();
    }

    @Override
    public boolean hasSourcePath(GalleryFile item) {
        return item.getSourcePath() != null && !item.getSourcePath().equals("");
    }

    @Override
    public void loadImage(GalleryFile item, View itemView, ProgressBar progressBar) {
        String srcKey = "EP/" + app.getUserData().getFocusWatch().getEid() + "/" + "ALBUM/" + "PREVIEW" + "/" + item.getName();
        JSONObject params = new JSONObject();
        params.put("key",srcKey);
        params.put("sid",app.getNetService().getSessionId());

        new ServerRequest(new PhotoDownloadCallback(this,progressBar,item,itemView)).post(GalleryFiles.downloadUrl,params.toJSONString());
    }

    /**
     * A negative code shows a failure toast and nothing else; the progress bar stays as it was.
     * Otherwise the callback is attached before enqueueing, and the id returned by enqueue is
     * stored so VideoDownloadCallback can match the completed download to this item.
     */
    final void handleResponse(String result,GalleryFile item,View itemView,ProgressBar progressBar){
        JSONObject jsonObj = (JSONObject) JSONValue.parse(result);
        int code = (Integer) jsonObj.get("code");
        if(code < 0) {
            ToastUtils.showToast(context,"loading failed,please try again later!");
        }else {
            String url =  (String) jsonObj.get("url");
            item.setDownloadCallback(new VideoDownloadCallback(this,item,itemView,progressBar));
            item.setDownloadId(downloadHelper.enqueue(context,url, DownloadHelper.TYPE_IMAGE, item.getEid(), item.getName(),GalleryFiles.typePreview));
        }
    }
}
