/*
 * Receives the server reply to a preview request made by previewPageviewAdapter.loadImage and
 * passes a non-empty reply to handleResponse with the item, page view and progress bar it was
 * built with.
 */
package com.evdevan.xunsmart.gallery.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.evdevan.xunsmart.gallery.model.GalleryFile;
import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;
import com.evdevan.xunsmart.utils.LogUtil;

class PhotoDownloadCallback implements DownloadCallback2{
    previewPageviewAdapter adapter;
    ProgressBar progressBar;
    GalleryFile item;
    View itemView;

    PhotoDownloadCallback(previewPageviewAdapter adapter, ProgressBar progressBar, GalleryFile item, View itemView){
        this.adapter=adapter;
        this.progressBar=progressBar;
        this.item=item;
        this.itemView=itemView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {
        // A null or empty reply ends the attempt by hiding the progress bar.
        if(result == null || result.equals("")){
            LogUtil.error("xxxx no result!");
            progressBar.setVisibility(View.INVISIBLE);
        }else {
            adapter.handleResponse(result,item,itemView,progressBar);
        }
    }

    @Override
    public void onFailed(String errorMsg) {

    }
}
