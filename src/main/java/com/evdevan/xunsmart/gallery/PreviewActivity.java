/*
 * Shows one gallery photo full screen. It prefers the original file on external storage, falls
 * back to a stored preview, and fetches the original when the network setting allows. onCreate
 * looks up or creates the GalleryFile record, picks the image source and sets loadState.
 * requestDownload posts an encrypted request, and startDownload turns a server reply into a
 * DownloadHelper job whose id is saved on the record. PreviewDownloadCallback later shows the
 * finished file. The record is shared through the photoInfo and database fields, and the share
 * button works only once a source path is known.
 */
package com.evdevan.xunsmart.gallery;

import uk.co.senab.photoview.PhotoView;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.gallery.db.GalleryDatabase;
import com.evdevan.xunsmart.gallery.model.GalleryFile;
import com.evdevan.xunsmart.gallery.downloadUtils.DownloadHelper;
import com.evdevan.xunsmart.gallery.downloadUtils.ServerRequest;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.Base64Util;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.StatusBarHelper;
import com.evdevan.xunsmart.utils.ToastUtils;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {

    PhotoView photoView;
    ProgressBar progressBar;
    XunSmartApp app;
    GalleryDatabase database;
    private DownloadHelper downloader;
    String fileName;
    GalleryFile photoInfo;
    private int loadState;//1: original image loaded from local file, 0: not loaded
    private int screenWidth, screenHeight;
    private ImageButton userInfoButton;
    ImageButton menuButton;

    private URL url = null;
    private StatusBarHelper titleBar;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it is bound only while the activity
     * exists.
     */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_btn:
                // Taps while the original is already on screen do nothing, so no second request is
                // posted.
                if (loadState == 0) {//pic have not loaded
                    requestDownload();
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_title_menu:
                // share reads photoInfo's source path; onCreate keeps the menu button unclickable
                // while that path is null.
                share();
                break;
            case R.id.iv_title_userinfo:
                // Finishing here drops this screen from the back stack after opening MainActivity.
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initTitleBar();
        photoView = findViewById(R.id.img);
        photoView.setMinimumScale(0.5f);
        progressBar = findViewById(R.id.progressbar);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        app = (XunSmartApp) getApplication();
        database = new GalleryDatabase(this);
        downloader = new DownloadHelper(this);
        // The "name" extra serves as the database key, the local file name and the suffix of the
        // server key.
        fileName = getIntent().getStringExtra("name");

        // Records are keyed by file name plus the focused watch's eid, so the same name under
        // another watch is a separate record.
        photoInfo = database.queryFile(fileName, app.getUserData().getFocusWatch().getEid());
        // On the first view of this photo, a record is built with a time parsed from the name and
        // a preview path from NetworkUtil. It is inserted so later visits find it.
        if (photoInfo == null) {
            photoInfo = new GalleryFile();
            photoInfo.setEid(app.getUserData().getFocusWatch().getEid());
            photoInfo.setName(fileName);
            String timestampString = NetworkUtil.getTimeFromName(fileName);
            // Long.valueOf throws NumberFormatException if the text taken from the name is not a
            // decimal number, which aborts onCreate.
            long timestamp = Long.valueOf(timestampString).longValue();
            photoInfo.setTime(timestamp);
            photoInfo.setPreviewPath(NetworkUtil.getPreviewPath(fileName));
            database.insert(photoInfo);
        }

        // The original is expected at the external files dir plus srcDir, eid and name.
        // PreviewDownloadCallback looks for the finished download at the same path.
        File file = new File(getApplicationContext().getExternalFilesDir(null), GalleryFiles.srcDir + photoInfo.getEid() + "/" + fileName);
        if (file.exists()) {//local first
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            photoView.setImageBitmap(bitmap);
            loadState = 1;

            // A file found on disk with no recorded source path is written back, so share and
            // later visits can use it.
            if (photoInfo.getSourcePath() == null) {
                photoInfo.setSourcePath(file.getAbsolutePath());
                database.update(photoInfo);
            }
        } else {
            loadState = 0;
            String previewFilePath = null;
            // Without a stored preview path, the default location is built from the external files
            // dir, previewDir, eid and name. It is saved to the record only if that file exists.
            if (photoInfo.getPreviewPath() == null) {
                previewFilePath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + GalleryFiles.previewDir + app.getUserData().getFocusWatch().getEid() + "/" + fileName;
            } else {
                previewFilePath = photoInfo.getPreviewPath();
            }
            File previewFile = new File(previewFilePath);
            if (previewFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(previewFile.getAbsolutePath());
                photoView.setImageBitmap(bitmap);
                if (photoInfo.getPreviewPath() == null) {
                    photoInfo.setPreviewPath(previewFilePath);//update database record
                    database.update(photoInfo);
                }
            }

            // A download id other than -1 was stored by an earlier startDownload. If
            // DownloadManager still reports it pending or running, a fresh callback is attached so
            // its completion updates this screen, and the spinner is shown.
            long id = photoInfo.getDownloadId();
            if (id != -1) {
                HashMap<String, Integer> hashMap = downloader.queryStatus(id);
                int status = hashMap.get("status");
                if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) {
                    PreviewDownloadCallback previewImageCallback = new PreviewDownloadCallback(this);
                    photoInfo.setDownloadCallback(previewImageCallback);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        // The original is fetched only when no local original was shown and the network type is 0,
        // or it is 1 with the Wi-Fi-only setting off. For example, type 1 with Wi-Fi-only on sends
        // nothing and reaches the toast below.
        int networkType = NetworkUtil.getNetworkType(this);
        if (networkType == 0 || (networkType == 1 && !app.isDownloadWifiOnly())) {
            if (loadState == 0) {
                requestDownload();
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // This toast covers exactly the case the block above skipped for the Wi-Fi-only setting,
        // and only when no original exists locally.
        if(app.isDownloadWifiOnly() && networkType == 1 &&!file.exists()){
            ToastUtils.showToast(this,"\u5904\u4e8e\u79fb\u52a8\u6570\u636e\u7f51\u7edc\u72b6\u6001\uff0c\u4e0d\u4f1a\u4e0b\u8f7d\u539f\u56fe\u3002");
        }

        userInfoButton = findViewById(R.id.iv_title_userinfo);
        userInfoButton.setOnClickListener(this);
        menuButton = findViewById(R.id.iv_title_menu);
        menuButton.setOnClickListener(this);
        // This must come after setOnClickListener, which makes the view clickable again. The
        // button stays disabled until PreviewDownloadCallback sets the source path and re-enables
        // it.
        if (photoInfo.getSourcePath() == null) {
            menuButton.setClickable(false);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in onCreate and clears the field, then removes the receiver
        // registered there.
        database.close();
        database = null;
        unregisterReceiver(downloadReceiver);
        if (progressBar != null && progressBar.isActivated()) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void requestDownload() {
        // Without a net service or session id no request can be built, so the app's logout handler
        // runs and nothing is sent.
        if (app.getNetService() == null || app.getNetService().getSessionId() == null) {
            String loginInfo = "Netservice null.";
            app.onLogoutEvent(loginInfo);
            return;
        }
        // onCreate always sets photoInfo, so the record's name is used and fileName is only a
        // fallback.
        String key = photoInfo != null ? photoInfo.getName() : fileName;

        JSONObject jsonObject = new JSONObject();
        // The server key has the form EP/<eid>/ALBUM/SOURCE/<name>; for example, eid 1234 and name
        // pic.jpg give EP/1234/ALBUM/SOURCE/pic.jpg.
        jsonObject.put("key", "EP/" + app.getUserData().getFocusWatch().getEid() + "/ALBUM/SOURCE/" + key);
        jsonObject.put("sid", app.getNetService().getSessionId());
        PreviewInfoCallback previewInfoCallback = new PreviewInfoCallback(this);
        ServerRequest serverRequest = new ServerRequest(previewInfoCallback);
        String keyStr = app.getNetService().getAesKey();
        String jsonString = jsonObject.toJSONString();
        // The JSON text is AES-encrypted with the session key and Base64-encoded, and the session
        // id is appended after it. The reply goes to PreviewInfoCallback.
        byte[] data = AesCrypto.encryptAes(jsonString, keyStr, keyStr);
        String result = Base64Util.encode(data) + app.getNetService().getSessionId();
        serverRequest.post(GalleryFiles.downloadUrl, result);
    }

    private void initTitleBar() {

        // The translucent-status flag exists only from API 19, so older versions skip it and get
        // only the tint setup below.
        if (Build.VERSION.SDK_INT >= 19) {
            setStatusBarTranslucent(true);
        }
        titleBar = new StatusBarHelper(this);
        titleBar.setStatusBarTintEnabled(true);
        titleBar.setStatusBarTintColor(getResources().getColor(R.color.bg_color_orange));
        titleBar.setStatusBarDarkMode(true, this);
    }

    public void share() {

        String filePath = photoInfo.getSourcePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.evdevan.xunsmart.fileprovider", new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        LogUtil.error("share uri:" + uri);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "\u5206\u4eab\u5230"));

    }

    private void setStatusBarTranslucent(boolean makeTranslucent) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Only the translucent-status bit is set or cleared; the other window flags keep their
        // values.
        if (makeTranslucent) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(attributes);
    }

    void startDownload(String response) {
        JSONObject jsonObject = (JSONObject) JSONValue.parse(response);
        // A negative code stops here with a toast, and nothing is queued.
        if ((Integer) jsonObject.get("code") < 0) {
            ToastUtils.showToast(this, "loading failed,please try again later!");
            return;
        }

        String downloadUrl = (String) jsonObject.get("url");

        // The callback matches completions against photoInfo's download id. The id returned by
        // enqueue is therefore stored on the record and in the database, where onCreate reads it
        // back on a later visit.
        PreviewDownloadCallback previewDownloadCallback = new PreviewDownloadCallback(this);
        photoInfo.setDownloadCallback(previewDownloadCallback);

        // Both DownloadHelper network flags are combined, and the file is filed as
        // GalleryFiles.typeOriginal under the record's eid and name.
        long id = downloader.enqueue(this, downloadUrl, DownloadHelper.NETWORK_MOBILE | DownloadHelper.NETWORK_WIFI
                , photoInfo.getEid(), photoInfo.getName(), GalleryFiles.typeOriginal);
        photoInfo.setDownloadId(id);
        database.update(photoInfo);

    }
}
