package com.evdevan.xunsmart.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.gallery.db.GalleryDatabase;
import com.evdevan.xunsmart.gallery.model.GalleryFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import server.FilesServer;

/**
 * The gallery tab (local call pictures and the watch's cloud album) against the stand-in message
 * server and the stand-in files server on loopback.
 */
public class GalleryTest extends MediaFixture {
    // Cloud names are the 9's complement of the UTC time key: 2024-05-01 10:00 and 2024-04-30 09:00.
    static final String PHOTO = "79759498989999999.jpg";
    static final String VIDEO = "79759569909999999.mp4";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FilesServer files;
    private File album;

    @Before
    public void startFilesServer() throws Exception {
        album = tmp.newFolder("album");
        files = new FilesServer(album, server::aesKeyOf);
        // GalleryFiles reads the "xunsmart.files.url" setting once per class loader; tests share one.
        GalleryFiles.fileListUrl = files.url() + "filelist";
        GalleryFiles.downloadUrl = files.url() + "download";
        GalleryFiles.deleteUrl = files.url() + "delsfile";
        GalleryFiles.shareUrl = files.url() + "share";
        GalleryFiles.busyState = 0;
        GalleryFiles.clearLists();
    }

    @After
    public void stopFilesServer() {
        files.stop();
    }

    private static File write(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        file.setLastModified(time);
        return file;
    }

    private GalleryFragment openGallery() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalleryFragment gallery = new GalleryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private static View row(BaseGalleryFragment tab, int listId, int position) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void setMobileData() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void localTabListsCallPicturesByDayPreviewsAndDeletes() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "xunsmart/videocall/" + watchEid);
        long now = System.currentTimeMillis();
        File first = write(dir, "79759498989999001.jpg", now);
        File second = write(dir, "79759498989999002.jpg", now - 1000);
        File older = write(dir, "79759569909999003.jpg", now - 3 * 24 * 3600 * 1000L);
        GalleryFragment gallery = openGallery();
        LocalGalleryFragment local = (LocalGalleryFragment) gallery.tabManager.getFragment(0);
        // Two days: a header and its pictures each.
        assertEquals(5, local.adapter.getItemCount());
        assertEquals(0, local.adapter.getItemViewType(0));
        assertEquals(0, local.adapter.getItemViewType(3));

        row(local, R.id.local_gallery_list, 1).performClick();
        Intent preview = shadowOf(local.getActivity()).getNextStartedActivity();
        assertEquals(previewLocalActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(first.getName(), preview.getStringExtra("name"));

        local.selectButton.performClick();
        assertEquals(1, GalleryFiles.busyState);
        row(local, R.id.local_gallery_list, 1).performClick();
        row(local, R.id.local_gallery_list, 2).performClick();
        local.getView().findViewById(R.id.local_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.one_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(older.exists());
        assertEquals(0, GalleryFiles.busyState);
        assertEquals(2, local.adapter.getItemCount());
    }

    @Test
    public void cloudTabListsTheAlbumAndOpensPhotoAndVideo() throws Exception {
        File watchAlbum = new File(album, watchEid);
        write(watchAlbum, PHOTO, 0);
        write(watchAlbum, VIDEO, 0);
        GalleryFragment gallery = openGallery();
        gallery.cloudTitle.performClick();
        CloudGalleryFragment cloud = (CloudGalleryFragment) gallery.tabManager.getFragment(1);
        await(() -> cloud.adapter.getItemCount() == 4);
        // Pull to refresh asks the files server again.
        int lists = files.requests.size();
        cloud.refreshLayout.setRefreshing(true);
        cloud.refreshData();
        await(() -> files.requests.size() > lists);

        row(cloud, R.id.cloud_gallery_list, 1).performClick();
        Intent photo = shadowOf(cloud.getActivity()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(PHOTO, photo.getStringExtra("name"));
        row(cloud, R.id.cloud_gallery_list, 3).performClick();
        Intent video = shadowOf(cloud.getActivity()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());

        // On Wi-Fi the photo screen fetches the original through DownloadManager and shows it.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, photo).setup().get();
        await(() -> preview.photoInfo.getDownloadId() != -1);
        File original = write(new File(app.getExternalFilesDir(null), GalleryFiles.srcDir + watchEid), PHOTO, 0);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, preview.photoInfo.getDownloadId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(original.getAbsolutePath(), preview.photoInfo.getSourcePath());
        assertEquals(View.INVISIBLE, preview.progressBar.getVisibility());

        // The video is downloaded on request and then played.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
        player.findViewById(R.id.sign).performClick();
        await(() -> player.item.getDownloadId() != -1);
        write(new File(app.getExternalFilesDir(null), GalleryFiles.srcDir + watchEid), VIDEO, 0);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, player.item.getDownloadId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(player.item.getSourcePath());
        assertEquals(View.INVISIBLE, player.previewLayout.getVisibility());
    }

    @Test
    public void wifiOnlyKeepsMobileDataFromDownloading() throws Exception {
        write(new File(album, watchEid), PHOTO, 0);
        app.putEncryptedString("download_onlywifi_onoff", "1");
        setMobileData();
        Intent photo = new Intent(app, PreviewActivity.class).putExtra("name", PHOTO);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, photo).setup().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, preview.photoInfo.getDownloadId());
        assertFalse(files.requests.contains("download"));
        GalleryDatabase database = new GalleryDatabase(app);
        GalleryFile stored = database.queryFile(PHOTO, watchEid);
        database.close();
        assertEquals(-1, stored.getDownloadId());
    }

    @Test
    public void deletingCloudItemsAsksAndRemovesThemOnTheServer() throws Exception {
        File watchAlbum = new File(album, watchEid);
        File photo = write(watchAlbum, PHOTO, 0);
        File video = write(watchAlbum, VIDEO, 0);
        GalleryFragment gallery = openGallery();
        gallery.cloudTitle.performClick();
        CloudGalleryFragment cloud = (CloudGalleryFragment) gallery.tabManager.getFragment(1);
        await(() -> cloud.adapter.getItemCount() == 4);
        gallery.getView().findViewById(R.id.iv_title_select).performClick();
        assertEquals(1, GalleryFiles.busyState);
        row(cloud, R.id.cloud_gallery_list, 1).performClick();
        gallery.deleteButton.performClick();
        // Nothing goes before the answer.
        assertTrue(photo.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        await(() -> !photo.exists() && GalleryFiles.busyState == 0);
        assertTrue(video.exists());
        assertEquals(2, cloud.adapter.getItemCount());
        assertNull(ShadowDialog.getLatestDialog().isShowing() ? "dialog left open" : null);
    }
}
