/*
 * QR scan screen that returns the decoded text to its caller through setResult, together with the
 * SCAN_TYPE it was started with. The camera opens only once a preview surface exists and the
 * camera permission is held. surfaceCreated, onResume and the permission callback all lead to
 * openCamera, which creates the CaptureActivityHandler, and onPause tears down the handler and
 * driver. A gallery pick (request 100) is turned into a file path and handed to MipcaScanRunnable
 * on a background thread. decodeQRCode reads a QR code from such a path. A bind-end receiver lives
 * from onCreate to onDestroy.
 */
package com.evdevan.xunsmart.activitys;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.camera.RGBLuminanceSource;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.ToastUtils;
import com.evdevan.xunsmart.utils.UriPathUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Vector;

public class MipcaActivityCapture extends NormalActivity implements SurfaceHolder.Callback, ActivityCompat.OnRequestPermissionsResultCallback
{

    /**
     * Created in openCamera only when null and cleared in onPause, so each opened camera session
     * has one handler.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Whether the preview surface exists; set in surfaceCreated, and cleared in initCamera and
     * surfaceDestroyed.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private Bitmap scanBitmap;

    private Button selectDocButton;
    private SurfaceView previewView;

    private BroadcastReceiver bindEndReceiver;
    /**
     * Path of the image picked from the gallery; reset to null at the start of each pick.
     */
    String photoPath;
    boolean needsCameraInit = true;
    /**
     * The SCAN_TYPE extra of the starting intent, 0 when absent, returned unchanged in the result
     * bundle.
     */
    int scanType;

    /**
     * unregisterReceiver throws when the receiver is not registered. The exception is swallowed so
     * that onDestroy still releases the remaining resources.
     */
    private void unregisterBindReceiver(){
        try {
            unregisterReceiver(bindEndReceiver);
        } catch (Exception e) {

        }
    }
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MipcaCompletionListener(this);
    /**
     * Prepares the beep player once. It is skipped when beeps are off or a player already exists.
     * If loading the raw beep fails, mediaPlayer stays null and playBeepAndVibrate plays no sound.
     */
    private void initBeepSound()
    {
        if (playBeep && mediaPlayer == null)
        {
            // The volume on STREAM_SYSTEM is not adjustable, and users found it too loud,
            // so we now play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try
            {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // 0.10 scales both channels relative to the music stream's current level.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            }
            catch (IOException e)
            {
                mediaPlayer = null;
            }
        }
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture);

        // Views are looked up first because setListeners and the camera callbacks use
        // selectDocButton and previewView.
        initViews();

        // Runs before any surface callback can reach openCamera, and starts hasSurface at false.
        initCamera();

        setListeners();

        registerBindReceiver();
    }

    private void initCamera() {
        // init the camera
        CameraManager.init(getApplication());

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    private void setListeners() {
        selectDocButton.setOnClickListener(new CaptureButtonClickListener(this));
    }

    private void registerBindReceiver() {
        bindEndReceiver = new BindEndReceiver(this);
        IntentFilter filter = new IntentFilter();
        String bindEndAction = "com.evdevan.xunsmart.action.receive.bindend";
        filter.addAction(bindEndAction);
        registerReceiver(bindEndReceiver,filter);
    }

    private void initViews()
    {
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
        selectDocButton = (Button) findViewById(R.id.btn_sel_doc);

        scanType = getIntent().getIntExtra("SCAN_TYPE",0);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.saomiao));

        ImageButton iv_title_back = findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(view -> finish());

        findViewById(R.id.tv_find_qr).setOnClickListener(view -> {
            Intent intent = new Intent(MipcaActivityCapture.this,FindQrActivity.class);
            startActivity(intent);
        });
    }

    private void playBeepAndVibrate()
    {
        if (playBeep && mediaPlayer != null)
        {
            mediaPlayer.start();
        }
        if (vibrate)
        {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void drawViewfinder()
    {
        viewfinderView.drawViewfinder();
    }

    public Handler getCaptureHandler()
    {
        return handler;
    }

    public ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 100 is the gallery pick. The path is read from the MediaStore DATA
                // column first and, when that gives nothing, resolved through UriPathUtils.
                case 100:
                    //获取选择照片的数据视图
                    photoPath = null;
                    Cursor cursor = getContentResolver().query(data.getData(),
                            new String[] { MediaStore.Images.Media.DATA },
                            null,
                            null,
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        //从数据视图中获取已选择图片的路径
                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        photoPath = cursor.getString(columnIndex);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (photoPath == null){
                        photoPath=UriPathUtils.getPathFromUri(getApplicationContext(),data.getData());
                        LogUtil.info("123path  Utils" + photoPath);
                    }

                    LogUtil.info("123path"+photoPath);
                    // The path is handed to MipcaScanRunnable on a new thread, which keeps that
                    // work off the UI thread.
                    new Thread(new MipcaScanRunnable(this)).start();

                    break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        inactivityTimer.shutdown();
        unregisterBindReceiver();
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (handler != null)
        {
            // The handler is stopped and discarded. needsCameraInit is set so the next onResume
            // reopens the camera if the surface still exists.
            handler.quitSynchronously();
            handler = null;
            needsCameraInit = true;
        }
        // The driver is closed on every pause, even when no camera was opened.
        CameraManager.get().closeDriver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults is not checked. With a surface present, openCamera runs either way, and a
        // refusal is left to its exception handling and toast.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            SurfaceHolder surfaceHolder = previewView.getHolder();

            if (hasSurface)
            {
                // Camera stuff is not disturbed if it's invoked multiple times.
                // It's worth it to run it here in case the surface creation
                // callback isn't called again (which happens frequently).
                openCamera(surfaceHolder);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SurfaceHolder surfaceHolder = previewView.getHolder();

        // needsCameraInit starts true; checkPermissionAndOpen clears it and onPause sets it again
        // once a camera was opened. While it is false, resume takes the else branch and relies on
        // surfaceCreated.
        if (hasSurface && needsCameraInit) {
            // Camera stuff is not disturbed if it's invoked multiple times.
            // It's worth it to run it here in case the surface creation
            // callback isn't called again (which happens frequently).
            checkPermissionAndOpen(surfaceHolder);
        } else {
            // Without a ready surface, registering this callback lets surfaceCreated open the
            // camera later. PUSH_BUFFERS is the surface type that older Android versions need for
            // camera preview.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        // Beeps play only in normal ringer mode, so silent and vibrate modes skip the sound;
        // vibration is switched on regardless.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
        {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    private static final int REQUEST_CAMERA_PERMISSION = 204;

    static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The guard stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface)
        {
            hasSurface = true;

            checkPermissionAndOpen(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height)
    {

    }
    /**
     * On either failure a toast is shown and no handler is created, so decoding never starts
     * without an open camera.
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        try
        {
            CameraManager.get().openDriver(surfaceHolder);
        }
        catch (IOException ioe)
        {
            ToastUtils.showStyledToast(MipcaActivityCapture.this, "相机调用失败，请检查相机是否正常", Toast.LENGTH_LONG);
            return;
        }
        catch (RuntimeException e)
        {
            // 相机权限关闭异常
            ToastUtils.showStyledToast(MipcaActivityCapture.this, "相机调用失败，请检查是否允许开启相机权限", Toast.LENGTH_LONG);
            return;
        }
        if (handler == null)
        {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    private void checkPermissionAndOpen(SurfaceHolder surfaceHolder) {
        // Cleared before both branches. While the permission dialog pauses and resumes the
        // activity, no handler exists, so onPause leaves this false. onResume then only
        // re-registers the surface callback instead of asking again, and
        // onRequestPermissionsResult opens the camera.
        needsCameraInit = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            openCamera(surfaceHolder);
        } else {
            ActivityCompat.requestPermissions(MipcaActivityCapture.this,
                    CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Handler scan result
     * 处理扫码结果
     * @param result
     * @param barcode
     */
    public void handleDecodeResult(Result result, Bitmap barcode)
    {
        // Every outcome closes the screen. An empty text only shows a toast and sets no result, so
        // the caller receives the default canceled result.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        LogUtil.debug("HYY resultString=" + resultString);
        if (resultString.equals(""))
        {
            ToastUtils.showStyledToast(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT);
        }else
        {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            bundle.putInt("SCAN_TYPE",scanType);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        MipcaActivityCapture.this.finish();
    }

    // Re-reads text that fits ISO-8859-1 as GB2312; returns "" if the charset is unsupported.
    String fixChineseEncoding(String text){
        String result="";
        try{
            // Text whose characters all fit ISO-8859-1 is treated as GB2312 bytes that were read
            // as Latin-1, and is decoded again. Plain ASCII comes back unchanged, and text outside
            // Latin-1 is returned as it is.
            if(Charset.forName("ISO-8859-1").newEncoder().canEncode(text)){
                result=new String(text.getBytes("ISO-8859-1"),"GB2312");
                Log.i("1234      ISO8859-1",result);
                return result;
            }
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
        Log.i("1234      stringExtra",text);
        return text;
    }

    protected Result decodeQRCode(String path){
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // 解码的参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, so scanBitmap is null afterwards.
        options.inJustDecodeBounds = true;
        // Do not load the bitmap in the beginning operation
        // 开始读取解码图片时不做解码操作
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        // Approximate sampling rate
        // 获取大概的采样比率
        int sampleSize = (int) (options.outHeight / (float) 400);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);

        // A missing or unreadable file leaves the bitmap null, and the method returns null.
        if(scanBitmap==null){
            return  null;
        }

        // 源数据转换
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // The reader reads the content as UTF-8. Every decode failure, whether not found,
            // checksum, format or any other exception, is swallowed and gives null.
            return reader.decode(bitmap1, hints);

        } catch (NotFoundException e) {
            e.printStackTrace();

        } catch (ChecksumException e) {
            e.printStackTrace();

        } catch (FormatException e) {
            e.printStackTrace();
        }catch (Exception e){

        }

        return null;
    }
}
