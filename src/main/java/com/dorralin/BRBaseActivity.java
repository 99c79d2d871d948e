/*
 * Base activity that connects a picture-book recognition SDK to camera, download, recognition and
 * audio callbacks, and answers them with prompt audio and preview updates. onCreate builds the
 * helpers. onResume registers this activity as the SDK's listener, and onPause detaches it and
 * exits the SDK. Licensing runs through initLicense; onInitSuccess opens the camera and plays the
 * opening sounds, and the end of the prologue clip starts recognition. Status flows through
 * updatePreviewState, which posts to the preview fragment on the UI thread and then calls the
 * subclass's updatePlaybackState. Download and unzip stages are also sent to uiHandler as codes
 * 101 to 104, with arg1 carrying the foreground flag.
 */
package com.dorralin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.dorralin.handler.DownloadTipsHandler;
import com.dorralin.handler.NetworkAudioHandler;
import com.dorralin.handler.TipsHandler;
import com.dorralin.audio.AudioConstant;
import com.dorralin.fragment.MainFragment;
import com.dorralin.fragment.PreviewFragment;
import com.dorralin.preview.CameraController;
import com.dorralin.preview.VTCameraPreview;
import com.dorralin.telephony.BookCallback;
import com.dorralin.util.ForegroundMonitor;
import com.dravaren.basesdk.common.UdidType;
import com.dravaren.basesdk.network.base.HttpErrCode;
import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtbrsdk.VTBRSDKManager;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.listener.IDownloadListener;
import com.dravaren.vtbrsdk.listener.IInitializeListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.model.VTBRBookDataModel;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.dravaren.vtbrsdk.utils.LogUtil;
import com.evdevan.xunsmart.R;

public abstract class BRBaseActivity extends AppCompatActivity implements IInitializeListener,
        IDownloadListener, IRecognizeListener, IAudioStateListener, ForegroundMonitor.ForegroundListener {
    private static final String TAG = "BRBaseActivity";
    /**
     * Created in onCreate. Most callbacks dereference it without a check, so they rely on onCreate
     * having run.
     */
    protected VTBRSDKManager sdkManager;
    protected ForegroundMonitor foregroundMonitor;
    /**
     * Receives the download-stage messages built by sendStateMessage.
     */
    protected DownloadTipsHandler uiHandler;
    private NetworkAudioHandler networkHandler;
    private TipsHandler readingTimer;//阅读提示

    /**
     * Created in onCreate on the activity's thread. It ends the 15-second recognition cooldown.
     */
    private Handler handler;
    /**
     * Passed to openCamera only when cameraOpen is true.
     */
    CameraController cameraController;
    /**
     * Resolved lazily from PreviewFragment.getInstance() in updatePreviewState, and may stay null.
     */
    private BookCallback previewView;
    private MainFragment mainFragment;
    protected boolean initialized = false;//授权完成后设为true
    /**
     * Copied from download and unzip callbacks, and cleared once a foreground download ends. While
     * it is set, onRecognizeFail stays silent and resumePlayback plays the DOWNLOAD_BRPAGE prompt.
     */
    private boolean foreground = false;//绘本正在动态更新，更新完毕置为false
    private boolean autoPlay = true;
    /**
     * Defaults to false, so startCameraAndPrompt skips openCamera until something sets it.
     */
    boolean cameraOpen = false;//打开camera标识，是否调用openCamera方法
    //当前页面
    private int bookId = -1;
    private int pageId = -1;
    private int pageType = -1;
    //是否可以识别，发生网络中断 识别失败时，15s内不再播放同样的音频，之后再允许识别
    private boolean recognizeEnabled = true;
    private VTCameraPreview.SurfaceStateCallback previewCallback = new CameraPreviewCallback(this);

    //返回不同的绘本id，说明进入了其他绘本
    private boolean isOtherBook(int bookId) {
        // Compares against the last recognised book, so it must be called before
        // onRecognizeSuccess overwrites bookId.
        return this.bookId != bookId;
    }

    private void initUdidType() {
        // Enum.valueOf throws IllegalArgumentException if UdidType has no constant with this name.
        UdidType uID = UdidType.valueOf("DRAVAREN_ID");
        LogUtil.d(TAG, "udidType=" + uID);
        VTBRConfigure.setUdidType(uID);
    }

    private void showMainLayout() {
        setContentView(R.layout.act_main);
        mainFragment = MainFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mainFragment)
                .commit();
    }

    public VTBRSDKManager getSdkManager() {
        return sdkManager;
    }

    /**
     * 重置所有相关变量的值
     */
    protected void resetPlayback() {
        foreground = false;
        // The pairs used across this class are (2,-2) after audio stops, (3,-2) when it plays,
        // (8,-2) when the network is lost, and (percent,-3) for download progress.
        updatePreviewState(2, -2);
        sdkManager.stopAllAudio();
        //重设阅读提示时间津和封面计时
        readingTimer.resetAllTips();
    }

    /**
     * 恢复播放状态
     */
    protected void resumePlayback() {
        // Plays the DOWNLOAD_BRPAGE prompt only while a foreground download is recorded.
        if (foreground) {
            VTAudioCtrl.getInstance().postSysAudio(AudioConstant.DOWNLOAD_BRPAGE);
        }
        //重设阅读提示时间津
        readingTimer.stopPageTurnTips();
    }

    /**
     * 是否已完成授权初始化
     */
    protected boolean isInitialized() {
        return initialized;
    }


    /**
     * 页面音频开始播放
     *
     * @param id 音频ID
     */
    @Override
    public void onPageAudioStart(int id) {
        updatePreviewState(3, -2);
    }

    @Override
    public void onPageAudioComplete(int id) {
        updatePreviewState(2, -2);
        // 开启页面翻页提示定时器
        readingTimer.resetPageTurnTips();
        if (previewView != null) {
            runOnUiThread(() -> previewView.onLoadStart());
        }
    }

    /**
     * 暂停所有音频
     */
    public void pauseAudio() {
        if (sdkManager != null) {
            sdkManager.pauseAllAudio();
            // Unlike updatePreviewState, this call bypasses the preview fragment, so only the
            // subclass sees pause and resume.
            updatePlaybackState(2, -2);
        }
    }

    public void resumeAudio() {
        if (sdkManager != null) {
            sdkManager.resumeAllAudio();
            updatePlaybackState(3, -2);
        }
    }


    /**
     * 开启camera并播放音频
     */
    protected void startCameraAndPrompt() {
        if (cameraOpen)
            sdkManager.openCamera(cameraController);
        // The prompt is posted even when the camera is not opened. When the BR_PROLOGUE clip ends,
        // onSysAudioComplete starts recognition.
        VTAudioCtrl.getInstance().postSysAudios(AudioConstant.BR_OPENING_SOUNDS);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every helper is created here before initUdidType and the layout, because the later
        // callbacks and onResume use them.
        sdkManager = new VTBRSDKManager(this);
        foregroundMonitor = new ForegroundMonitor(this);
        uiHandler = new DownloadTipsHandler();
        networkHandler = new NetworkAudioHandler();
        readingTimer = new TipsHandler();
        handler = new Handler();
        cameraController = new CameraController(this);
        initUdidType();
        showMainLayout();
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * 下载资源状态回调(开始下载)
     */
    @Override
    public void onDownloadStart(int bookId, boolean foreground) {
        LogUtil.d(TAG, "isForeground=" + foreground);
        // Events arriving while ForegroundMonitor reports background are dropped, without a
        // message or prompt.
        if (foregroundMonitor.isForeground() == false) return;
        //记录本次下载时，是否在前端
        this.foreground = foreground;
        sendStateMessage(101, foreground);
        if (foreground) {
            sdkManager.stopAllAudio();
            VTAudioCtrl.getInstance().postSysAudios(AudioConstant.DOWNLOAD_START_SOUNDS);
        }
    }

    @Override
    public void onDownloadEnd(int bookId, boolean isForeground) {
        LogUtil.d(TAG, "isForeground=" + isForeground);
    }

    @Override
    public void onDownloadPrepare(int bookId, boolean isForeground) {
    }

    @Override
    public void onDownloading(int progress, int bookId, boolean foreground) {
        LogUtil.d(TAG, "isForeground=" + foreground);
        if (foregroundMonitor.isForeground() == false) return;
        this.foreground = foreground;
        sendStateMessage(102, foreground);
        if (foreground) {
            // Caps progress at 95, so a report of 98 shows 95. Only the unzip callbacks push the
            // bar to 100.
            if (progress > 95) progress = 95;
            updatePreviewState(progress, -3);
        }
    }

    @Override
    public void onDownloadFail(int bookId, boolean foreground) {
        LogUtil.d(TAG, "isForeground=" + foreground);
        if (foregroundMonitor.isForeground() == false) return;
        // Recognition is restarted whether or not the failed download was in the foreground.
        sdkManager.reRecognize();//重新开启识别
        this.foreground = foreground;
        if (foreground) {
            this.foreground = false;
            sdkManager.stopAllAudio();
            // arg1 is always 1 here, because only a foreground failure sends the message.
            sendStateMessage(104, true);
            VTAudioCtrl.getInstance().postSysAudio(AudioConstant.sys_startup_update_downloadfailed);
            updatePreviewState(2, -2);
        }
    }

    private void sendStateMessage(int type, boolean foreground) {
        if (uiHandler != null) {
            // Does nothing when uiHandler is null. The foreground flag travels as arg1, 1 or 0.
            Message message = new Message();
            message.what = type;
            message.arg1 = foreground ? 1 : 0;
            uiHandler.sendMessage(message);
        }
    }


    @Override
    public void onNetworkDisconnected() {
        LogUtil.d(TAG, "network is disconnect");
        BehaviorTracker.getInstance().stopTrack();//停止数据采集
        if (initialized) {
            foreground = false;
            // Recognition is stopped only once licensing has succeeded.
            sdkManager.stopRecognize();
        }
        sdkManager.stopAllAudio();
        updatePreviewState(8, -2);
        if (previewView != null) {
            runOnUiThread(() -> previewView.onLoadStart());
        }
        // Passing null removes every pending message and callback, so queued download states and
        // reading tips are dropped.
        uiHandler.removeCallbacksAndMessages(null);
        readingTimer.removeCallbacksAndMessages(null);
        networkHandler.sendEmptyMessage(1002);
    }

    /**
     * 更新bookpreviewview状态（主要是更新下载进度），刷新控件时，在UI线程刷新
     */
    private void updatePreviewState(int state, int default_progress) {
        if (previewView == null)
            previewView = PreviewFragment.getInstance();
        if (previewView != null) {
            runOnUiThread(() -> previewView.onProgress(state, default_progress));
        }
        // Runs on the calling thread, not through runOnUiThread, so subclasses may be called from
        // SDK threads.
        updatePlaybackState(state, default_progress);
    }

    /**
     * 更新播放控件状态
     */
    protected abstract void updatePlaybackState(int state, int default_progress);

    /**
     * VTBRSDK授权初始化
     */
    protected void initLicense(String param) {
        LogUtil.d(TAG, "license=" + param);
        // The outcome arrives through onInitSuccess or onInitFail, since this activity is passed
        // as the listener.
        sdkManager.initialize(param, this);
    }

    @Override
    public void onInitSuccess() {
        // Set before starting the camera, so later network callbacks take the recognition path
        // instead of licensing again.
        initialized = true;
        startCameraAndPrompt();
    }

    @Override
    public void onInitFail(int errCode, String msg) {
        LogUtil.d(TAG, "code=" + errCode + ", msg=" + msg);
        //网络问题,HttpErrorCode--错误码
        if (HttpErrCode.isHttpErr(errCode))
            VTAudioCtrl.getInstance().postSysAudio(AudioConstant.NETWORK_LICENSE_LOW);
        else
            VTAudioCtrl.getInstance().postSysAudio(AudioConstant.sys_startup_license_false);
    }

    @Override
    public boolean onGetBookInfoSuccess(int bookId, boolean isForeground) {
        return false;
    }

    @Override
    public void onGetBookInfoFail(int errCode, String errMsg) {
        LogUtil.w(TAG, "code=" + errCode + ", msg=" + errMsg);
        if (HttpErrCode.isHttpErr(errCode)) {
            // Only HTTP errors get a prompt: 122 plays the timeout clip and any other HTTP code
            // plays the connect-failure clip.
            if (errCode == 122)
                VTAudioCtrl.getInstance().postSysAudio(AudioConstant.HTTP_ERROR_PAGE_TIMEOUT);
            else
                VTAudioCtrl.getInstance().postSysAudio(AudioConstant.HTTP_ERROR_CONNECT_FAILED);
        }
    }

    @Override
    public void onUnzipStart(int bookId, boolean foreground) {
    }

    @Override
    public boolean onUnzipComplete(int bookId, boolean foreground) {
        // Ignored while the monitor reports background.
        if (foregroundMonitor.isForeground()) {
            this.foreground = foreground;
            LogUtil.i(TAG, "bookId=" + bookId + ", isForeground=" + foreground);
            sendStateMessage(103, foreground);
            if (foreground) {
                this.foreground = false;
                sdkManager.stopAllAudio();
                // The bar is set to 100 first, then the status is reset to 2, and both posts run
                // in that order on the UI thread.
                updatePreviewState(100, -3);//解压完成后，进度条为100%
                updatePreviewState(2, -2);
            }
        }
        return false;
    }

    @Override
    public void onUnzipError(int bookId, String errMsg, boolean foreground) {
        LogUtil.e(TAG, "errMsg=" + errMsg);
        // Unlike onUnzipComplete, this callback does not check the foreground monitor.
        this.foreground = foreground;
        LogUtil.i(TAG, "bookId=" + bookId + ", isForeground=" + foreground);
        sendStateMessage(103, foreground);
        if (foreground) {//前端播放提示音
            this.foreground = false;//播放一次后置false
            sdkManager.stopAllAudio();
            VTAudioCtrl.getInstance().postSysAudio(AudioConstant.DOWNLOAD_EF_DECOMPRESS);
            updatePreviewState(100, -3);
            updatePreviewState(2, -2);
        }
    }

    @Override
    public void onRecognizeFail(int errCode, String errMsg) {
        LogUtil.w(TAG, "code=" + errCode + ", msg=" + errMsg);
        //是网络问题吗？
        if (HttpErrCode.isHttpErr(errCode)) {
            readingTimer.resetAllTips();
            // Prompts at most once per 15 seconds and never during a foreground download. For
            // example, failures at 0, 5 and 16 seconds prompt at 0 and 16. Non-HTTP errors are
            // ignored.
            if (recognizeEnabled && !foreground) {
                recognizeEnabled = false;
                handler.postDelayed(() -> recognizeEnabled = true, 15000);
                updatePreviewState(2, -2);
                if (errCode == 122)
                    VTAudioCtrl.getInstance().postSysAudio(AudioConstant.HTTP_ERROR_PAGE_TIMEOUT);
                else
                    VTAudioCtrl.getInstance().postSysAudio(AudioConstant.HTTP_ERROR_CONNECT_FAILED);
            }
        }
    }

    /**
     * 绘本识别成功
     *
     * @param bookData 识别到的绘本和页面信息
     */
    @Override
    public boolean onRecognizeSuccess(VTBRBookDataModel bookData) {
        LogUtil.i(TAG, "data=" + bookData);
        //进入了其他绘本
        if(isOtherBook(bookData.bookId)) {
            // A new book resets all playback; another page of the same book only resumes. The same
            // page changes nothing.
            resetPlayback();
        } else if(isOtherPage(bookData.pageId)) {
            resumePlayback();
        }
        if (previewView != null) {
            // Called directly on the callback thread, not through runOnUiThread.
            previewView.onBookLoaded(bookData);
        }
        bookId = bookData.bookId;
        pageId = bookData.pageId;
        pageType = bookData.pageType;
        return false;
    }

    private boolean isOtherPage(int pageId) {
        return this.pageId != pageId;
    }

    @Override
    public void onSysAudioComplete(int id) {
        LogUtil.d(TAG, "id=" + id);
        // Only the end of the prologue clip starts cover tips, start sounds and recognition.
        if (id == AudioConstant.BR_PROLOGUE.getId()) {
            //开启封面提示定时
            readingTimer.resetCoverTips();
            VTAudioCtrl.getInstance().postSysAudios(AudioConstant.BR_START_SOUNDS);
            sdkManager.startRecognize();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        //BehaviorTracker类的数据采集
        BehaviorTracker.getInstance().uploadData();
        // Resetting bookId and pageId makes the first recognition after resume count as a new
        // book. initialized is kept, so licensing is not repeated.
        foreground = false;
        bookId = -1;
        pageId = -1;
        // Recognition and camera are stopped before the listeners are detached and the SDK exits.
        sdkManager.stopRecognize();
        sdkManager.closeCamera();
        sdkManager.setDownloadListener(null);
        sdkManager.setRecognizeListener(null);
        sdkManager.setAudioStateListener(null);
        sdkManager.exit();
        foregroundMonitor.stop();
        uiHandler.removeCallbacksAndMessages(null);
        networkHandler.removeCallbacksAndMessages(null);
        readingTimer.removeCallbacksAndMessages(null);
    }

    /**
     * 网络可用了回调，尝试初始化SDK，且开启扫描
     */
    @Override
    public void onNetworkAvailable() {
        LogUtil.d(TAG, "network is available");
        networkHandler.sendEmptyMessage(1001);
        sdkManager.stopAllAudio();
        updatePreviewState(2, -2);
        if (previewView != null) {
            runOnUiThread(() -> previewView.onLoadStart());
        }
        // Exactly one branch runs. A licensed SDK resumes recognition after a one-second delay on
        // a worker thread, and an unlicensed one asks for licensing again.
        if (this.isInitialized()) {
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                sdkManager.startRecognize();
            }).start();
        }
        //网络恢复后，重新授权
        if (!initialized) initLicense("");
    }


    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume......");
        super.onResume();
        // The SDK is initialised before the listeners that onPause removed are registered again.
        sdkManager.init();
        sdkManager.setDownloadListener(this);
        sdkManager.setRecognizeListener(this);
        sdkManager.setAudioStateListener(this);
        if (this.isInitialized())
            readingTimer.resetCoverTips();
        foregroundMonitor.start(this);
        // A background state shows state 8 and sends code 1004 to the network handler.
        if (!foregroundMonitor.isForeground()) {
            updatePreviewState(8, -2);
            networkHandler.sendEmptyMessage(1004);
        }
        // Requires PreviewFragment.getInstance() to return an instance by this point.
        PreviewFragment.getInstance().setSurfaceCallback(previewCallback);
    }



}
