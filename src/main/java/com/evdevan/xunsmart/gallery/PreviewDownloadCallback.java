/*
 * Finishes a photo download for PreviewActivity. When the completed id matches the one stored on
 * the shown record, it loads the original from the path onCreate checks, displays it, saves the
 * path to the database, hides the spinner and enables sharing.
 */
package com.evdevan.xunsmart.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;

import java.io.File;

class PreviewDownloadCallback implements DownloadCallback2 {
    final PreviewActivity activity;
    PreviewDownloadCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String task) {
        // The task string carries the download id, and Long.valueOf throws on non-numeric text.
        // Completions for any other id are ignored by the check below.
        long downloadId = Long.valueOf(task).longValue();
        if (downloadId == activity.photoInfo.getDownloadId()) {
            new File(activity.getApplicationContext().getExternalFilesDir(null), GalleryFiles.srcDir + activity.photoInfo.getEid() + "/").list();
            File file = new File(activity.getApplicationContext().getExternalFilesDir(null), GalleryFiles.srcDir + activity.photoInfo.getEid() + "/" + activity.fileName);
            // If the file is not on disk yet, nothing changes and the spinner stays visible.
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                activity.photoView.setImageBitmap(bitmap);
                activity.photoInfo.setSourcePath(file.getAbsolutePath());
                activity.database.update(activity.photoInfo);
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.menuButton.setClickable(true);
            }
        }
    }

    @Override
    public void onFailed(String task) {
        // A failure only hides the spinner; the record keeps its download id.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
