/*
 * Handles a finished video download for VideoPlayActivity, taking the storage path from a
 * separately passed Context. On a matching id it either plays and records the file, or, if the
 * file is absent, keeps the spinner up and reports DownloadManager's raw status. In both cases
 * downloadState returns to 0.
 */
package com.evdevan.xunsmart.gallery;

import android.content.Context;
import android.view.View;

import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.utils.LogUtil;

import java.io.File;
import java.util.HashMap;

class VideoLocalCallback implements DownloadCallback2 {
    final VideoPlayActivity activity;
    final Context context;

    VideoLocalCallback(VideoPlayActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String task) {
        // A null database drops the result before the id is parsed or anything is updated.
        if(activity.database==null){
            LogUtil.error("db is null.");
            return;
        }
        long downloadId = Long.valueOf(task).longValue();
        if (downloadId == activity.item.getDownloadId()) {
            // The path uses the item's own name, not the activity's fileName field.
            File file = new File(context.getExternalFilesDir(null), GalleryFiles.srcDir + activity.item.getEid() + "/" + activity.item.getName());
            if (file.exists()) {
                activity.videoView.setVideoPath(file.getAbsolutePath());
                activity.item.setSourcePath(file.getAbsolutePath());
                activity.database.update(activity.item);
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.previewLayout.setVisibility(View.INVISIBLE);
                activity.menuButton.setClickable(true);
            }else{
                // When the file is missing, the status from queryStatus appears as a bare number
                // in both the log and a toast.
                activity.progressBar.setVisibility(View.VISIBLE);
                HashMap<String,Integer> hashMap = activity.downloader.queryStatus(Long.valueOf(task).longValue());
                LogUtil.error(String.valueOf(hashMap.get("status")));
                ToastUtils.showToast(activity.getApplicationContext(), String.valueOf(hashMap.get("status")));
            }
            // Reset in both branches whenever the id matches.
            activity.downloadState = 0;
        }
    }

    @Override
    public void onFailed(String task) {
        // A failure hides the spinner but leaves downloadState as it was.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

}
