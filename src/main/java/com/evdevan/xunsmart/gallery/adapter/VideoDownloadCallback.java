/*
 * Shows a file once its download finishes: on a completion whose id matches the item's download
 * id, it loads the saved file into the page's PhotoView or VideoView, stores the local path as the
 * item's source path, writes the item to GalleryDatabase and hides the progress bar.
 */
package com.evdevan.xunsmart.gallery.adapter;

import uk.co.senab.photoview.PhotoView;

import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.evdevan.xunsmart.gallery.GalleryFiles;
import com.evdevan.xunsmart.gallery.db.GalleryDatabase;
import com.evdevan.xunsmart.gallery.model.GalleryFile;
import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;

import java.io.File;

//下载完成后显示文件
class VideoDownloadCallback implements DownloadCallback2 {

    previewPageviewAdapter adapter;
    GalleryFile item;
    View view;
    ProgressBar progressBar;

    VideoDownloadCallback(previewPageviewAdapter adapter,GalleryFile item,View view,ProgressBar progressBar){
        this.adapter = adapter;
        this.item =item;
        this.view =view;
        this.progressBar =progressBar;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {
        // The result is a download id in decimal text; non-numeric text makes Long.valueOf throw
        // NumberFormatException. Ids of other downloads are ignored.
        long successId = Long.valueOf(result);
        if(successId == item.getDownloadId()){
            File local = new File(adapter.context.getExternalFilesDir(null), GalleryFiles.srcDir + item.getEid()+"/"+ item.getName());
            // If the file is absent nothing changes, including the visible progress bar.
            if (local.exists()) {
                if (view instanceof PhotoView) {
                    Picasso.with(adapter.context).load(local).into((PhotoView) view);
                } else {
                    // Any view that is not a PhotoView must be a VideoView, as PlayButtonListener
                    // passes through loadImage, or the cast fails.
                    VideoView videoView = (VideoView) view;
                    videoView.setVideoPath(local.getAbsolutePath());
                    videoView.setOnPreparedListener(new VideoPlayListener(this,videoView));
                }
                // With the source path set, hasSourcePath is true and later pages show or play the
                // file directly.
                item.setSourcePath(local.getAbsolutePath());
                //更新本地数据库
                GalleryDatabase db = new GalleryDatabase(adapter.context);
                db.update(item);
                db.close();
                progressBar.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onFailed(String errorMsg) {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
