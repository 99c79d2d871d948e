/*
 * Shows one gallery video of the focused watch, named by the "name" intent extra: an existing
 * source file plays in the VideoView, otherwise a cached preview image is shown and the user can
 * download. The file's GalleryDatabase row, created on first open, is updated as paths, URLs and
 * the download id become known. Downloading takes two steps: requestDownload posts an encrypted
 * request, handleVideoUrl parses a URL reply and enqueues it with DownloadHelper.
 * DOWNLOAD_COMPLETE broadcasts go to DownloadReceiver between onCreate and onDestroy.
 */
package com.evdevan.xunsmart.gallery;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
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
import com.evdevan.xunsmart.utils.ShareUtils;
import com.evdevan.xunsmart.utils.StatusBarHelper;
import com.evdevan.xunsmart.utils.ToastUtils;

import java.io.File;
import java.util.Map;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener{
    XunSmartApp app;
    GalleryDatabase database;
    GalleryFile item;
    /**
     * Keys the database lookup, both local file paths and the server storage keys.
     */
    String fileName = null;
    DownloadHelper downloader;

    VideoView videoView;
    RelativeLayout previewLayout;
    FrameLayout curtainLayout;
    ProgressBar progressBar;
    private ImageView previewImage;
    private ImageView signButton;
    private ImageButton userInfoButton;
    ImageButton menuButton;
    /**
     * 0 lets the sign button start a download; requestDownload and a pending or running download
     * found in onCreate set 1, and a negative reply code in handleVideoUrl resets 0.
     */
    int downloadState = 0;
    private StatusBarHelper titleBar;
    private MediaController mediaController;
    /**
     * Created with the activity but registered only at the end of onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the video explicitly after the default back handling.
        if (videoView.isPlaying()){
            videoView.stopPlayback();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Stops playback, finishes this screen and opens MainActivity.
            case R.id.iv_title_userinfo:
                if (videoView.isPlaying()){
                    videoView.stopPlayback();
                }
                finish();
                startActivity(new Intent(this, MainActivity.class) );
                break;
            case R.id.sign:
                int netState = NetworkUtil.getNetworkType(this);
                // Network type 0 proceeds; type 1 proceeds only when isDownloadWifiOnly() is
                // false; any other combination shows the toast and starts nothing.
                if (netState !=0&&(netState !=1||app.isDownloadWifiOnly())){
                    ToastUtils.showToast(this,"处于移动数据状态，请打开WLAN限制开关，再点击下载。");
                }else {
                    // A second tap while downloadState is 1 only shows the in-progress toast.
                    if (downloadState==0){
                        requestDownload();
                        progressBar.setVisibility(View.VISIBLE);
                    }else {
                        ToastUtils.showToast(this,"视频正在后台下载中，请稍候。");
                    }
                }
                break;
            case R.id.iv_title_menu:
                shareVideo(item.getShareUrl());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_play);
        initTitleBar();
        app = (XunSmartApp) getApplication();
        // Closed and nulled in onDestroy, so nothing may use it after that.
        database = new GalleryDatabase(VideoPlayActivity.this);
        downloader = new DownloadHelper(this);

        previewLayout = (RelativeLayout) findViewById(R.id.videoPreview);
        previewImage = (ImageView)findViewById(R.id.preview);
        videoView = (VideoView) findViewById(R.id.videoV);
        curtainLayout = (FrameLayout) findViewById(R.id.curtain);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        signButton = (ImageView) findViewById(R.id.sign);
        signButton.setOnClickListener(this);
        // Prepared, completion and error events go to separate listener classes holding this
        // activity.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mediaController = new MediaController(VideoPlayActivity.this);
            videoView.setMediaController(mediaController);
        }else{
            mediaController = new MediaController(VideoPlayActivity.this);
            videoView.setMediaController(mediaController);
        }

        fileName = getIntent().getStringExtra("name");
        // Lookup is by file name plus the focused watch's eid; a miss creates and inserts a row
        // whose time and type are derived from the name.
        item = database.queryFile(fileName,app.getUserData().getFocusWatch().getEid());
        if (item == null) {
            item = new GalleryFile();
            item.setEid(app.getUserData().getFocusWatch().getEid());
            item.setName(fileName);
            String time = NetworkUtil.getTimeFromName(fileName);
            // The name must yield a numeric time; otherwise Long.valueOf throws
            // NumberFormatException.
            item.setTime(Long.valueOf(time).longValue());
            item.setType(NetworkUtil.getFileType(fileName));
            database.insert(item);
        }
        // Source path is the external files dir plus GalleryFiles.srcDir + eid + "/" + name; for
        // eid 42 and name v.mp4 that is srcDir + "42/v.mp4".
        File f = new File(getApplicationContext().getExternalFilesDir(null) , GalleryFiles.srcDir+item.getEid()+"/"+fileName);
        // A present file hides the preview, is set as the video path, and its path is saved to the
        // row the first time.
        if (f.exists()){
            previewLayout.setVisibility(View.INVISIBLE);
            videoView.setVideoPath(f.getAbsolutePath());
            if (item.getSourcePath()==null){
                item.setSourcePath(f.getAbsolutePath());
                database.update(item);
            }
        }else {
            Log.e("xxxx","video play name do not found.");
            File f1;
            // Prefers the stored preview path, otherwise builds it under GalleryFiles.previewDir
            // for the focused eid; a found image is decoded, shown over a hidden curtain, and its
            // path saved once.
            if (item.getPreviewPath()==null){
                f1 = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() , GalleryFiles.previewDir+app.getUserData().getFocusWatch().getEid()+"/"+fileName);
            }else {
                f1 = new File(item.getPreviewPath());
            }
            if (f1.exists()){
                previewLayout.setVisibility(View.VISIBLE);
                curtainLayout.setVisibility(View.INVISIBLE);
                Bitmap img = BitmapFactory.decodeFile(f1.getAbsolutePath());
                previewImage.setImageBitmap(img);
                if (item.getPreviewPath()==null){
                    item.setPreviewPath(f1.getAbsolutePath());
                    database.update(item);
                }
            }
            long downloadId = item.getDownloadId();
            // An id other than -1 means a download was enqueued earlier; if DownloadManager
            // reports it pending or running, downloadState becomes 1 and a VideoDownloadCallback
            // is attached to the item.
            if (downloadId != -1L ){
                Map<String ,Integer> status = downloader.queryStatus(downloadId);
                if (status.get("status") ==DownloadManager.STATUS_RUNNING||status.get("status") ==DownloadManager.STATUS_PENDING){
                    // pending or running
                    downloadState = 1;
                    progressBar.setVisibility(View.VISIBLE);
                    VideoDownloadCallback localCallback  = new VideoDownloadCallback(this);
                    item.setDownloadCallback(localCallback);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        }
        userInfoButton = (ImageButton) findViewById(R.id.iv_title_userinfo);
        userInfoButton.setOnClickListener(this);
        menuButton = (ImageButton)findViewById(R.id.iv_title_menu);
        menuButton.setOnClickListener(this);

        // Without a stored share URL, ask the server for one.
        // The menu stays unclickable until the reply stores it.
        if (item.getShareUrl()==null){
            menuButton.setClickable(false);
            requestPreviewUrl();
        }

        // On type 1 with wifi-only off and no local file, a toast warns before any download
        // starts.
        int cnet = NetworkUtil.getNetworkType(this);
        if (cnet==1&&!app.isDownloadWifiOnly()&&!f.exists()){
            ToastUtils.showToast(this,"处于移动数据网络状态，点击下载播放将会消耗流量。");
        }
        // Registered last, after item and the views are ready to receive a completion.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver,filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
        database = null;
        // Runs after the database is released.
        unregisterReceiver(downloadReceiver);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped, not paused, whenever the activity leaves the foreground.
        if (videoView.isPlaying()){
            videoView.stopPlayback();
        }

    }
 /**
  * A negative "code" resets downloadState to 0 and shows a failure toast; otherwise "url" is
  * stored, a VideoLocalCallback attached, the URL enqueued as an original-type file under the
  * item's eid and name, and the returned id saved so onCreate can find the download again. The
  * mobile|wifi mask here allows both networks; the wifi-only rule is applied only by the check in
  * onClick.
  */
 final void handleVideoUrl(String result){
        Map<String,Object> map = (JSONObject) JSONValue.parse(result);
        if ((Integer)map.get("code")<0){
            downloadState = 0;
            ToastUtils.showToast(this,"loading failed,please try again later!");
        }else {
            String stringUrl = (String) map.get("url");
            item.setDownloadUrl(stringUrl);
            VideoLocalCallback localCallback  = new VideoLocalCallback(this,this);
            item.setDownloadCallback(localCallback);
            long downloadId = downloader.enqueue(this,stringUrl,DownloadHelper.NETWORK_MOBILE|DownloadHelper.NETWORK_WIFI,item.getEid(),item.getName(),GalleryFiles.typeOriginal);
            item.setDownloadId(downloadId);
            database.update(item);
        }

    }

    /**
     * Builds the key "EP/<eid>/ALBUM/SOURCE/<name>", e.g. "EP/42/ALBUM/SOURCE/v.mp4", preferring
     * the item's name over fileName, puts it with the session id into JSON, encrypts it with
     * AesCrypto passing the session AES key for both key arguments, Base64-encodes it and appends
     * the session id in clear. downloadState is set to 1 before posting; with no net service or
     * session id the app logs out instead.
     */
    private void requestDownload(){
        if (app.getNetService()!=null&&app.getNetService().getSessionId()!=null){
            String fetchName = null;
            if (item.getName()!=null){
                fetchName = item.getName();
            }else{
                fetchName = fileName;
            }
            String name = "EP/"+app.getUserData().getFocusWatch().getEid()+"/ALBUM/SOURCE/"+fetchName;
            JSONObject o = new JSONObject();

            o.put("key",name);
            o.put("sid",app.getNetService().getSessionId());
            ServerRequest request = new ServerRequest(new VideoPlayUrlCallback(this));
            String key = app.getNetService().getAesKey();
            String v = Base64Util.encode(AesCrypto.encryptAes(o.toJSONString(),key,key)) + app.getNetService().getSessionId();
            downloadState = 1;
            request.post(GalleryFiles.downloadUrl,v);
        }else {
            app.onLogoutEvent("Netservice null.");
        }
    }

    /**
     * Same encrypted request as requestDownload, but always keyed by fileName, posted to
     * GalleryFiles.shareUrl with VideoShareUrlCallback, and downloadState is left unchanged.
     */
    private void requestPreviewUrl(){
        if (app.getNetService()!=null&&app.getNetService().getSessionId()!=null){
            String name = "EP/"+app.getUserData().getFocusWatch().getEid()+"/ALBUM/SOURCE/"+fileName;
            JSONObject o = new JSONObject();
            o.put("key",name);
            o.put("sid",app.getNetService().getSessionId());
            ServerRequest request = new ServerRequest(new VideoShareUrlCallback(this));
            String key = app.getNetService().getAesKey();
            String v = Base64Util.encode(AesCrypto.encryptAes(o.toJSONString(),key,key)) + app.getNetService().getSessionId();
            request.post(GalleryFiles.shareUrl,v);
        }else {
            app.onLogoutEvent("Netservice null.");
        }
    }

    /**
     * On KitKat and later the status bar is first made translucent, then StatusBarHelper tints it
     * with the orange background colour in dark mode.
     */
    private void initTitleBar(){
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }
        titleBar = new StatusBarHelper(this);
        titleBar.setStatusBarTintEnabled(true);
        titleBar.setStatusBarTintColor(getResources().getColor(R.color.bg_color_orange));
        titleBar.setStatusBarDarkMode(true,this);

    }

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS and keeps the other flag bits; the params take
     * effect only once written back with setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Creates and registers the IWXAPI and Tencent instances on every call, then opens the share
     * dialog with the item's preview image path and the given URL.
     */
    public void shareVideo(String url){
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
        ShareUtils.createShareDialog(this,wxApi,tencent,"乐乐儿童电脑","视频：",item.getPreviewPath(),url).show();
    }
}
