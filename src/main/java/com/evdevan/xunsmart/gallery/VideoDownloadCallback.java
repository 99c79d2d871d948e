/*
 * Handles a finished video download for VideoPlayActivity. A matching download id points the video
 * view at the saved file, records the path, and hides the preview layout and spinner.
 */
package com.evdevan.xunsmart.gallery;

import android.view.View;

import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;

import java.io.File;

class VideoDownloadCallback implements DownloadCallback2 {
    final VideoPlayActivity activity;

    VideoDownloadCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String task) {
        long downloadId = Long.valueOf(task).longValue();
        // Only the download recorded on the item counts; other ids pass through with no effect.
        if (downloadId == activity.item.getDownloadId()) {
            File file = new File(activity.getApplicationContext().getExternalFilesDir(null), GalleryFiles.srcDir + activity.item.getEid() + "/" + activity.fileName);
            if (file.exists()) {
                activity.videoView.setVideoPath(file.getAbsolutePath());
                activity.item.setSourcePath(file.getAbsolutePath());
                // The callback is detached once the file is in place, so the item routes no
                // further completions here.
                activity.item.setDownloadCallback(null);
                activity.database.update(activity.item);
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.previewLayout.setVisibility(View.INVISIBLE);
                activity.menuButton.setClickable(true);
                // downloadState returns to 0 only when the file exists; a missing file leaves it
                // unchanged.
                activity.downloadState = 0;
            }
        }
    }

    @Override
    public void onFailed(String task) {
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
