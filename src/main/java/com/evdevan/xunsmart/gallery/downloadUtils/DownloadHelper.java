package com.evdevan.xunsmart.gallery.downloadUtils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evdevan.xunsmart.gallery.GalleryFiles;

import java.util.HashMap;

/**
 * Hands album files to the system DownloadManager: originals (typeOriginal) go to
 * <external files>/Roboot/Src/<eid>/<name>, previews to <external files>/Roboot/Preview/<eid>/<name>.
 * Completion comes as ACTION_DOWNLOAD_COMPLETE with the returned id.
 */
public class DownloadHelper {
    public static final int NETWORK_MOBILE = DownloadManager.Request.NETWORK_MOBILE;
    public static final int NETWORK_WIFI = DownloadManager.Request.NETWORK_WIFI;
    /** Networks a preview image may be fetched over. */
    public static final int TYPE_IMAGE = NETWORK_MOBILE | NETWORK_WIFI;

    private final DownloadManager downloadManager;

    public DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long enqueue(Context context, String url, int netFlags, String eid, String name, int type) {
        String dir = type == GalleryFiles.typeOriginal ? GalleryFiles.srcDir : GalleryFiles.previewDir;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(netFlags);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalFilesDir(context, null, dir + eid + "/" + name);
        return downloadManager.enqueue(request);
    }

    public HashMap<String, Integer> queryStatus(long id) {
        HashMap<String, Integer> result = new HashMap<>();
        result.put("status", -1);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result.put("status", cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }
}
