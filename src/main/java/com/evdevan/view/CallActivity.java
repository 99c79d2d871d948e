/*
 * Runs a full-screen landscape call screen for video or voice calls. It reads the peer's ids,
 * password, avatar and call type from the launching intent, builds the waiting, incoming or
 * connected views in code, and drives a StreamServer session, AudioProcess and, for incoming
 * calls, a StreamClient whose frames PlayerRunnable decodes onto a Surface. Two Handlers, a Timer
 * and broadcast receivers feed state back through onCallState, updateDots, updateTime and hangUp,
 * which share flags such as callActive, ringing, answerRequested and canCall. startCall runs only
 * in landscape and only after the needed permissions are held. hangUp ends with finish and a
 * process kill.
 */
package com.evdevan.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.codec.AvcEncoder;
import app.obvario.StreamClient;
import app.obvario.StreamServer;

import com.xiaomi.audioprocess.AudioProcess;
import com.xiaomi.audioprocess.AudioUtils;
import com.evdevan.util.LogUtil;
import com.evdevan.util.SoundPlayer;
import com.evdevan.xunsmart.resources.DrawableRes;
import com.evdevan.xunsmart.resources.IdRes;
import com.evdevan.xunsmart.resources.LayoutRes;
import com.evdevan.xunsmart.resources.StringRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/*
* 视频通话界面
* */
@SuppressLint("NewApi")
public class CallActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Root container from the content layout; startCall and onCallState add the preview, remote
	 * view, wait layout and controls to it at run time.
	 */
	FrameLayout rootLayout;// 根布局

	FrameLayout controlLayout; // 通话控制按钮容器

	/**
	 * Local camera preview; it fills fullParams while waiting and moves to the small top-right
	 * previewParams once the call is answered.
	 */
	TextureView previewTexture;

	/**
	 * Remote stream view; it is added to rootLayout only on answer, and only when tutkType is "1".
	 */
	TextureView mainTexture;

	Camera camera;

	/**
	 * Created in startCall from handler, sessionEid and password; initSession configures and
	 * starts it, and hangUp stops it.
	 */
	StreamServer callSession;

	AudioProcess audioProcess;

	AvcEncoder streamController;

	/**
	 * Set in startCall only for incoming calls ("1"); PlayerRunnable and hangUp call into it
	 * without a null check once callActive is true.
	 */
	StreamClient videoStream;

	/**
	 * Replaced by the "tutkUid" intent extra when given; it is passed to StreamClient and set on
	 * callSession in initSession.
	 */
	String tutkUid = "YOUR_TUTK_UID"; // 视频通话设备 uid

	/**
	 * Compared as a string in startCall and onCallState, so only exactly "1" brings up the remote
	 * view and the shot and switch buttons.
	 */
	String tutkType = "1";// 为 1 时为视频通话，否则仅播放音频

	private String eid = "";

	/**
	 * PlayerRunnable loops while it is true, and hangUp tears down media only when it is set.
	 */
	boolean callActive = false; // 当前是否正在进行视频通话

	/**
	 * Formatted by updateTime and sent by hangUp as the "tutk_talk_time" extra.
	 */
	int talkSeconds = 0; // 本次视频通话时长

	Timer timer = null;

	private TimerTask timerTask = null; // 通话时长更新线程

	TextView timeLabel = null;

    AlertDialog.Builder dialogBuilder = null; // 确认对话框

	AlertDialog dialog = null;

	boolean ringing = false; // 对方是否正在呼叫本端

	boolean answerRequested = false; // 本端是否正在接通

	/**
	 * Fixed capture size: chooseSize overrides any camera size with it, and PlayerRunnable and
	 * computeTranslationY read it too.
	 */
	private final int captureWidth = 640; // 初始定义视频录制的宽和高

	private final int captureHeight = 480;

	/**
	 * Stay -1 until chooseSize runs with at least one supported size; openCamera sizes frameBuffer
	 * and the preview from them.
	 */
	int previewWidth = -1;// 视频录制和播放的宽和高

	int previewHeight = -1;

	Thread playerThread = null; // 视频播放线程

	ImageView answerButton = null; // 接听按钮

	private ImageView hangupButton = null; // 挂断按钮

	ImageView switchCameraButton = null; // 摄像头切换按钮

	ImageView shotButton = null; // 本端视频画面截屏按钮

	ImageView pictureView = null; // 全屏状态下，通话全景缩略图按钮

	Surface surface = null;// 视频数据显示表面对象

	/**
	 * Used in the decoder format and for presentation times: at 20 fps, frame n is stamped n*50000
	 * µs.
	 */
	int frameRate = 20;// 视频录制每秒帧率

	/**
	 * Stays -1 until chooseSize() runs; PlayerRunnable passes it to the decoder format as is.
	 */
	int bitrate = -1;

	/**
	 * Allocated in openCamera at width*height*3/2 bytes, which is 460800 for 640x480.
	 */
	byte[] frameBuffer = null;

	SurfaceTexture surfaceTexture = null;

	int callDirection = 1;

    String callType = "0";// 呼叫类型 0 本端呼出 1 对方呼入

	private ImageView avatarView = null;

	FrameLayout.LayoutParams previewParams = null;

	private RelativeLayout.LayoutParams fullParams = null;

	private RelativeLayout waitLayout = null;// 全屏显示的当前通话状态界面，完全覆盖视频播放界面

    private RelativeLayout rejectLayout = null;

    private RelativeLayout answerLayout = null;

	int dotCount = 0;

	/**
	 * Defaults only; startCall replaces them with a third of the display height and a 4:3 width.
	 * For example, a display 1080 high gives 480x360.
	 */
	int smallWidth = 320;

	int smallHeight = 240;

	/**
	 * Copied from eid in onCreate; StreamServer and StreamClient receive this copy.
	 */
	String sessionEid = "";

	String password = "";

	/**
	 * False until onCallState("2"), which pushes it to audioProcess and to
	 * videoStream.setAudioOnly. startAudio passes it while it is still false.
	 */
	boolean canCall = false;

	private String headPath = "";// 当前远端头像的本地路径

	private String nickName = ""; // 当前远端昵称

	boolean answered = false; // 是否已经本端已通话或者接通

	private TextView rejectView = null;

	TextView titleView = null;

	private TextView nameView = null;

	private TextView answerTextView = null;

	/**
	 * call事件广播
	 * */
	BroadcastReceiver callEndReceiver = new CallEventReceiver(this);

	/**
	 * 保持屏幕常亮的唤醒锁
	 * */
	private static  PowerManager.WakeLock wakeLock = null;

	/**
	 * Handler given to StreamServer; this class posts 4113 (title dots) and 4100 to it, and
	 * onPause removes any pending 4100.
	 */
	Handler handler = new CallTimerHandler(this);

	/**
	 * When true, updateDots shows the one-line title and ticks every second instead of every 200
	 * ms. Each tick then either moves to state "2" or clears both ringing flags.
	 */
	boolean showOneTitle = false;

	/**
	 * Posted on mainHandler 40 s after each onCallState call; onPause removes it.
	 */
	Runnable timeoutTask = new CallTimeoutTask(this);

	/**
	 * Filled by chooseSize with the picture sizes whose ratio is exactly 16:9.
	 */
	List<Resolution> sizeCandidates = new ArrayList<>();

	/**
	 * While false, chooseSize skips the smallest-16:9 choice and uses the middle-size/640x480
	 * search.
	 */
	boolean useAspectRatio = false;

	/**
	 * Height/width pair that chooseSize ranks by area.
	 */
	public class Resolution{
		int height = 0;
		int width = 0;
		/**
		 * Takes height before width, matching the new Resolution(height, width) calls in
		 * chooseSize.
		 */
		public Resolution(int height, int width){
			this.height = height;
			this.width = width;
		}
		public int area(){return this.height*this.width;}
	}
	// android 6.0 6.0以下采用的是安装时请求权限
	static final String[] requiredPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

	/**
	 * 截屏监听器
	 * */
	private OnClickListener shotListener = new ScreenshotClickListener(this);

	/**
	 * 摄像头切换监听器
	 * */
	private OnClickListener switchListener = new CameraSwitchListener(this);

	/**
	 * 挂断电话监听器
	 *
	 * */
	private OnClickListener hangupListener = new HangUpListener(this);

	/**
	 * Handler given to StreamClient; it carries timeoutTask, 4098 right after an answer and 4104
	 * eight seconds after a video answer.
	 */
	Handler mainHandler = new CallHandler(this);

	PowerManager powerManager = null;

	/**
	 * Registered only in startCall, for CONNECTIVITY_ACTION.
	 */
	BroadcastReceiver netChangeReceiver = new NetworkChangeReceiver(this);

	/**
	 * Shrinks the target toward pictureView by scaling about its own top-left corner while
	 * translating it; AvatarAnimationListener gets the end event. The scale takes 500 ms and the
	 * accelerate-decelerate move 700 ms, so the view reaches its spot after it has finished
	 * shrinking.
	 */
	public void TransAndScaleAnimation(View target) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = null;
		TranslateAnimation translateAnimation = null;
		// A remote view already at smallHeight shrinks to 10% and moves toward pictureView's right
		// edge. A full-size one shrinks to 3% and moves toward pictureView's left quarter.
		if (mainTexture.getHeight() == smallHeight) {
			scaleAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			translateAnimation = new TranslateAnimation(0f, pictureView.getRight() - mainTexture.getLeft() - pictureView.getWidth() / 2, 0f, pictureView.getBottom() - pictureView.getHeight() / 4);
		} else {
			scaleAnimation = new ScaleAnimation(1f, 0.03f, 1f, 0.03f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			translateAnimation = new TranslateAnimation(0f, pictureView.getLeft() + pictureView.getWidth() / 4, 0f, pictureView.getTop() + pictureView.getHeight() / 4);
		}
		scaleAnimation.setDuration(500);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setDuration(700);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(new AvatarAnimationListener(this));
		target.startAnimation(animationSet);
	}

	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		// Lets the call screen show over the lock screen, wake the display and keep it on;
		// onDetachedFromWindow clears the same four flags.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 不显示程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.main);
		// In portrait the activity only shows the layout: it reads no extras, registers no
		// receivers and starts no call.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			return;
		}
		if (this.getIntent().getStringExtra("tutkUid") != null) {
			tutkUid = this.getIntent().getStringExtra("tutkUid");
		}
		if (this.getIntent().getStringExtra("tutkType") != null) {
			tutkType = this.getIntent().getStringExtra("tutkType");
		}
		if (this.getIntent().getStringExtra("EID") != null) {
			eid = this.getIntent().getStringExtra("EID");
		}
		sessionEid = eid;
		if (this.getIntent().getStringExtra("pwd") != null) {
			password = this.getIntent().getStringExtra("pwd");
		}

		if (this.getIntent().getStringExtra("headPath") != null) {
			headPath = this.getIntent().getStringExtra("headPath");
		}
		// An absent or negative "type" keeps "0". For example, 1 becomes "1", and 2 becomes "2",
		// which startCall hands straight to onCallState as an answered call.
		if (this.getIntent().getIntExtra("type",-1) >=0) {
			callType = String.valueOf(this.getIntent().getIntExtra("type",0));
		}
		if (this.getIntent().getStringExtra("NickName") != null) {
			nickName = this.getIntent().getStringExtra("NickName");
		}else {
		    nickName = this.getResources().getString(StringRes.baobao);
        }

		// 绑定并监听call事件广播
		IntentFilter filter = new IntentFilter("com.evdevan.xunsmart.action.tutk.call.end");
		// Registered before the permission check, so call end, request success and SCREEN_OFF are
		// heard even while startCall waits for the user's answer.
		filter.addAction("com.evdevan.xunsmart.action.tutk.callreq.success");
		filter.addAction("android.intent.action.SCREEN_OFF");
		registerReceiver(callEndReceiver, filter);
		// android 6.0以上需要动态申请麦克风，相机及存储权限
		if(Build.VERSION.SDK_INT>22) {// 6.0以上
			if(!hasPermissions(requiredPermissions)){
				requestPermissions();
			}
			else{
				//获取权限 弹出视频通话聊天界面
				startCall();

			}
		}else{
			//判定通话 弹出视频通话聊天界面
			startCall();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Each receiver is unregistered if it was registered; one that never was is skipped.
        try {
            unregisterReceiver(netChangeReceiver);
        } catch (IllegalArgumentException e) {
        }
        try {
            unregisterReceiver(callEndReceiver);
        } catch (IllegalArgumentException e) {
        }

		// Releases the ringtone player whatever state the call ended in.
		stopSound();
	}

	@Override
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	@Override
	protected void onPause() {
		// Leaving a landscape call while the screen is on ends it. Pending timeout and 4100
		// messages are dropped, the ringing flags cleared, the wake lock released and remote video
		// stopped before hangUp kills the process. With the screen off, this does nothing.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(powerManager!=null && powerManager.isScreenOn()) {
				if(mainHandler!=null)
					mainHandler.removeCallbacks(timeoutTask);
				if (handler != null)
					handler.removeMessages(4100);
				ringing = false;
				answerRequested = false;
				this.keepScreenOn(false);
				if (this.videoStream != null)
					this.videoStream.stopVideo();
				this.hangUp();
			}
		}
		super.onPause();
	}

	/**
	 * Empty, so the back key neither leaves nor ends the call.
	 */
	@Override
	public void onBackPressed() {
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 0xFF matches the request code used by requestPermissions. Only microphone and camera
		// decide the outcome; storage may still be denied.
		if (requestCode == 0xFF) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				//语音权限和摄像头回调成功 开始视频通话
				startCall();
			} else {//无权限返回提示
				Toast.makeText(this, getResources().getString(StringRes.need_audio_and_camera_permission), Toast.LENGTH_SHORT).show();
				// The toast is followed by 4100 on handler two seconds later, the same step
				// openCamera takes when the camera fails.
				handler.sendEmptyMessageDelayed(4100, 2000);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void startTimer() {
		timer = new Timer();
		timerTask = new TickTimerTask(this);
		// First tick after one second, then every second, on the Timer's own thread.
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	* 视频通话权限申请，缺少麦克风或相机权限时，申请所有尚未授予的权限
	* */
	private void requestPermissions() {
		// Asks only when microphone or camera is missing, and then requests every listed
		// permission not yet granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, CallActivity.getMissingPermissions(this, requiredPermissions),  0xFF);
		}
	}

	/**
	 * Vertical offset that moves a 4:3 image, scaled to the screen width, up by three quarters of
	 * its overflow. For a 1920x1080 screen: 480*1920/640 = 1440, minus 1080 is 360, times 3/4 is
	 * 270, returned as -270.
	 */
	final float computeTranslationY() {
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		float translationY = 0.0F;
		float temp = (captureHeight * 1.0F * dm.widthPixels / captureWidth - dm.heightPixels) * 3 / 4;
		translationY = -1 * temp;
		LogUtil.logInfo("QLM  translationY = " + translationY);
		return translationY;
	}


	private void startAudio() {

		// Echo cancellation is turned on when the device reports it supported; the system's
		// built-in canceller is used only when AudioUtils approves it.
		audioProcess.setAecEnable(AudioUtils.isAcousticEchoCancelerSupported());// 是否回音消除功能
		audioProcess.setEnableBuildInAec(AudioUtils.isAcousticEchoCancelerApproved());// 是否启用系统回音消除功能
		audioProcess.setAudioParams(8000, 8000);
		// Runs before onCallState in startCall, so the value passed here is false.
		audioProcess.setCanCall(canCall);
		audioProcess.start();
	}

	private void startCall() {
		IntentFilter netChangeFilter = new IntentFilter();
		netChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netChangeReceiver, netChangeFilter);

		callSession = StreamServer.init(getApplicationContext(), handler, sessionEid, password);
		// Any tutkType other than "1" pauses the session, which gives an audio-only call.
		callSession.setPaused(!tutkType.equals("1"));// 如果视频通话权限模式不是1，则需要设置仅播放音频

		audioProcess = AudioProcess.getInstance(getApplicationContext());


		// The small preview is a third of the display height at 4:3; the remote and full views are
		// display width by three quarters of it.
		smallHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 3;
		smallWidth = smallHeight * 4 / 3;

		rootLayout = (FrameLayout) findViewById(IdRes.activity_main);
		previewTexture = new TextureView(this);
		mainTexture = new TextureView(this);
        mainTexture.setLayoutParams(new FrameLayout.LayoutParams(this.getWindowManager().getDefaultDisplay().getWidth(), this.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4));
		previewParams = new FrameLayout.LayoutParams(smallWidth, smallHeight);
		previewParams.gravity = (Gravity.RIGHT | Gravity.TOP);
		fullParams = new RelativeLayout.LayoutParams(this.getWindowManager().getDefaultDisplay().getWidth(), this.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);

		previewTexture.setLayoutParams(previewParams);
		previewTexture.setOnClickListener(new PreviewToggleListener(this));
		mainTexture.setOnClickListener(new LocalViewToggleListener(this));
		controlLayout = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams lpc = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpc.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		controlLayout.setBackground(getResources().getDrawable(DrawableRes.middle_bg));
		controlLayout.setLayoutParams(lpc);

        hangupButton = new ImageView(getApplicationContext());

        // Outgoing ("0") calls get a wait screen with avatar, name, dotted title and a cancel
        // button stacked above its label.
        if(callType.equals("0")){
			RelativeLayout.LayoutParams rejectParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rejectParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rejectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            rejectView = new TextView(getApplicationContext());
            // The fixed id 0x01 lets the button's ABOVE rule refer to this label; the answer label
            // uses 0x02 the same way.
            rejectView.setId(0x01);
            rejectView.setLayoutParams(rejectParams);
            rejectView.setText(this.getResources().getString(StringRes.cancle_call));
            rejectView.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams rejectButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rejectButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rejectButtonParams.addRule(RelativeLayout.ABOVE,0x01);
			rejectButtonParams.bottomMargin=10;
			hangupButton.setImageResource(DrawableRes.stopcall);
            hangupButton.setLayoutParams(rejectButtonParams);


			RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(this.getWindowManager().getDefaultDisplay().getWidth() / 8, this.getWindowManager().getDefaultDisplay().getWidth() / 8);
			avatarParams.topMargin=this.getWindowManager().getDefaultDisplay().getHeight()/4;
			avatarParams.leftMargin=this.getWindowManager().getDefaultDisplay().getWidth()/4;
			avatarView = new ImageView(getApplicationContext());
			// An empty path or a missing file falls back to the default photo.
			if(headPath.equals(""))
				avatarView.setImageResource(DrawableRes.default_photo);
			else {
				File file = new File(headPath);
				if(file.exists()) {
					Bitmap newBmp = BitmapFactory.decodeFile(headPath);
					avatarView.setImageBitmap(newBmp);
				}
				else
					avatarView.setImageResource(DrawableRes.default_photo);
			}
			avatarView.setLayoutParams(avatarParams);

			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleParams.topMargin=this.getWindowManager().getDefaultDisplay().getHeight()/4+this.getWindowManager().getDefaultDisplay().getWidth()/14;
			titleParams.leftMargin=this.getWindowManager().getDefaultDisplay().getWidth()*5/12;
			titleView = new TextView(getApplicationContext());
			titleView.setText(this.getResources().getString(StringRes.call_title ));
			// Starts the title's dot loop. Each 4113 on handler adds a dot until the call clock
			// starts.
			handler.sendEmptyMessageDelayed(4113, 1000);
			titleView.setTextColor(Color.WHITE);
			titleView.setTextSize(20);
			titleView.setLayoutParams(titleParams);


			RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			nameParams.topMargin=this.getWindowManager().getDefaultDisplay().getHeight()/4;
			nameParams.leftMargin=this.getWindowManager().getDefaultDisplay().getWidth()*5/12;
			nameView = new TextView(getApplicationContext());
			nameView.setText(nickName);
			nameView.setTextColor(Color.WHITE);
			nameView.setTextSize(30);
			nameView.getTextSize();
			nameView.setLayoutParams(nameParams);

			waitLayout = new RelativeLayout(getApplicationContext());

			waitLayout.addView(avatarView,avatarParams);
			waitLayout.addView(rejectView,rejectParams);
			waitLayout.addView(titleView,titleParams);
			waitLayout.addView(nameView,nameParams);
			waitLayout.addView(hangupButton,rejectButtonParams);
		}else if(callType.equals("1")){
			rejectLayout = new RelativeLayout(getApplicationContext());
			RelativeLayout.LayoutParams rejectParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rejectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rejectParams.leftMargin=this.getWindowManager().getDefaultDisplay().getWidth()/2;
			rejectParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rejectView = new TextView(getApplicationContext());
			rejectView.setId(0x01);
			rejectView.setLayoutParams(rejectParams);
			rejectView.setTextColor(Color.WHITE);
			rejectView.setText(this.getResources().getString(StringRes.reject_call));

			RelativeLayout.LayoutParams rejectButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rejectButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rejectButtonParams.addRule(RelativeLayout.ABOVE,0x01);
			rejectButtonParams.bottomMargin=10;
			rejectButtonParams.leftMargin=this.getWindowManager().getDefaultDisplay().getWidth()/2;
			hangupButton.setImageResource(DrawableRes.stopcall);
			hangupButton.setLayoutParams(rejectButtonParams);
			rejectLayout.addView(rejectView);
			rejectLayout.addView(hangupButton);

			answerLayout = new RelativeLayout(getApplicationContext());
			RelativeLayout.LayoutParams answerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			answerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			answerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			answerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			answerParams.rightMargin=this.getWindowManager().getDefaultDisplay().getWidth()*1/3;
			answerTextView = new TextView(getApplicationContext());
			answerTextView.setId(0x02);
			answerTextView.setLayoutParams(answerParams);
			answerTextView.setTextColor(Color.WHITE);
			answerTextView.setText(this.getResources().getString(StringRes.answer_call));

			RelativeLayout.LayoutParams answerButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			answerButtonParams.addRule(RelativeLayout.ABOVE,0x02);
			answerButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			answerButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			answerButtonParams.bottomMargin=10;
			answerButtonParams.rightMargin=this.getWindowManager().getDefaultDisplay().getWidth()*1/3-20;
			// Created only for incoming calls; answerButton stays null for every other type.
			answerButton = new ImageView(getApplicationContext());
			answerButton.setImageResource(DrawableRes.answer);
			answerButton.setLayoutParams(answerButtonParams);
			answerButton.setOnClickListener(new AnswerClickListener(this));

			answerLayout.addView(answerButton);
			answerLayout.addView(answerTextView);


			RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(this.getWindowManager().getDefaultDisplay().getWidth() / 8, this.getWindowManager().getDefaultDisplay().getWidth() / 8);
			avatarParams.topMargin=this.getWindowManager().getDefaultDisplay().getHeight()/4;
			avatarParams.leftMargin=this.getWindowManager().getDefaultDisplay().getWidth()/4;
			avatarView = new ImageView(getApplicationContext());
			if(headPath.equals(""))
				avatarView.setImageResource(DrawableRes.default_photo);
			else {
				File file = new File(headPath);
				if(file.exists()) {
					Bitmap newBmp = BitmapFactory.decodeFile(headPath);
					avatarView.setImageBitmap(newBmp);
				}
				else
					avatarView.setImageResource(DrawableRes.default_photo);
			}
			avatarView.setLayoutParams(avatarParams);

			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleParams.topMargin=this.getWindowManager().getDefaultDisplay().getHeight()/4+this.getWindowManager().getDefaultDisplay().getWidth()/14;
			titleParams.leftMargin=this.getWindowManager().getDefaultDisplay().getWidth()*5/12;
			titleView = new TextView(getApplicationContext());
			titleView.setText(this.getResources().getString(StringRes.baobao_want_talk));
			titleView.setTextColor(Color.WHITE);
			titleView.setTextSize(20);
			titleView.setLayoutParams(titleParams);
			handler.sendEmptyMessageDelayed(4113, 1000);


			RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			nameParams.topMargin=this.getWindowManager().getDefaultDisplay().getHeight()/4;
			nameParams.leftMargin=this.getWindowManager().getDefaultDisplay().getWidth()*5/12;
			nameView = new TextView(getApplicationContext());
			nameView.setText(nickName);
			nameView.setTextColor(Color.WHITE);
			nameView.setTextSize(30);
			nameView.getTextSize();
			nameView.setLayoutParams(nameParams);

			waitLayout = new RelativeLayout(getApplicationContext());

			waitLayout.addView(avatarView,avatarParams);
			waitLayout.addView(titleView,titleParams);
			waitLayout.addView(nameView,nameParams);
			waitLayout.addView(rejectLayout);
			waitLayout.addView(answerLayout);
		}
		else{
			// Any other type gets only a centered hangup button and no wait layout.
			FrameLayout.LayoutParams rejectParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			rejectParams.gravity=Gravity.CENTER;
            hangupButton.setImageResource(DrawableRes.stopcall);
            hangupButton.setLayoutParams(rejectParams);
		}

		shotButton = new ImageView(getApplicationContext());
		FrameLayout.LayoutParams lpl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpl.gravity = (Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Shot, switch, time label and picture view are built for every type but added to the
		// screen only by onCallState("2").
		lpl.setMarginStart(53);
        shotButton.setImageResource(DrawableRes.shot);
        shotButton.setLayoutParams(lpl);

		switchCameraButton = new ImageView(getApplicationContext());
		FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpr.gravity = (Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        switchCameraButton.setImageResource(DrawableRes.switch_camera);
		lpr.setMarginEnd(53);
        switchCameraButton.setLayoutParams(lpr);


		timeLabel = new TextView(getApplicationContext());
		FrameLayout.LayoutParams lpt = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpt.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		timeLabel.setText(this.getResources().getString(StringRes.init_time));
		timeLabel.setTextSize(22);
		timeLabel.setTextColor(Color.WHITE);
		timeLabel.setLayoutParams(lpt);

		pictureView = new ImageView(getApplicationContext());
		FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lps.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
		lps.setMarginEnd(41);
		lps.bottomMargin=34;
        pictureView.setBackgroundResource(DrawableRes.pic_restore_pic);
        pictureView.setLayoutParams(lps);

		// hangupButton is one view reused by every layout, so a single listener serves cancel,
		// reject and hang up.
		hangupButton.setOnClickListener(hangupListener);

		switchCameraButton.setOnClickListener(switchListener);

		shotButton.setOnClickListener(shotListener);

		previewTexture.setSurfaceTextureListener(new CameraSurfaceListener(this));

		mainTexture.setSurfaceTextureListener(new RemoteSurfaceListener(this));

		// Audio starts before onCallState, so AudioProcess already runs during ringing and
		// waiting.
		startAudio();

		keepScreenOn(true);
		// Shows the wait screen with a ringtone for "0" and "1", or the connected screen directly
		// for "2".
		onCallState(callType);

		// Only incoming calls ("1") start the stream client here and mark the call active. Other
		// types leave videoStream null until the watch's answer reaches CallEventReceiver.
		if(callType.equals("1")){
		// The client runs on its own thread; streaming is turned on, and video stays paused unless
		// tutkType is "1".
		videoStream = StreamClient.getInstance(tutkUid,mainHandler,audioProcess,sessionEid,password);
		(new Thread(videoStream)).start();
		callActive = true;

		videoStream.setStreaming(callActive);
		videoStream.setVideoPaused(!tutkType.equals("1"));
		}
	}

	/**
	 * Returns the permissions not yet granted, in the given order; the array is empty when all are
	 * granted.
	 */
	public static String[] getMissingPermissions(Context context, String... permissions) {
		List<String> missingPermissions = new ArrayList<>();

		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(permission);
			}
		}

		return missingPermissions.toArray(new String[missingPermissions.size()]);
	}

	/**
	 * True for an empty list; stops at the first missing grant.
	 */
	public boolean hasPermissions(String... permissions) {
		for (String permission : permissions) {
			int res = ContextCompat.checkSelfPermission(this, permission);
			if (res != PackageManager.PERMISSION_GRANTED) {
				// 只要有一个权限没有被授予, 则直接返回 false
				return false;
			}
		}
		return true;
	}

	/**
	 * Tears down media only when callActive is set. The talk-time broadcast, finish and process
	 * kill run in every case, so callers such as onPause and updateTime should expect the process
	 * to end.
	 */
	final void hangUp() {

		if (callActive) {
			try {
				// Saves the current remote frame as the fixed per-eid snapshot, then pauses 500 ms
				// before sending the exit message.
				if(mainTexture.isAvailable() && callSession.isStarted()){
					saveSnapshot(mainTexture.getBitmap(),false);
					Thread.sleep(500);

				}
				if (callSession != null) {
					// The exit control goes out while the session is still running;
					// setRunning(false) and stop come after it.
					callSession.sendIoCtrlExit();
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask.cancel();
					timerTask = null;
				}
				// Clearing callActive also ends PlayerRunnable's decode loop; playerThread is
				// interrupted as well.
				callActive = false;
				callSession.setRunning(callActive);
				videoStream.setStreaming(callActive);
				callSession.stop();
				videoStream.interruptThreads();
				if (playerThread != null) {
					playerThread.interrupt();
				}
				if(streamController !=null){
					streamController.release();
				}
				if (audioProcess != null) {
					audioProcess.stop();
					audioProcess.stopSpeex();
				}
			} catch (Exception ex) {
				// A failure here skips the rest of the teardown, but not the broadcast and process
				// kill below.
				ex.printStackTrace();
			}
		}

		// 挂断时发广播通知本次通话时长
		Intent intent = new Intent();
		// Sends talkSeconds even when no call was active, then finishes and kills the process,
		// which ends every remaining media thread.
		intent.setAction("com.evdevan.xunsmart.action.iotc.stop.broadcast");
		intent.putExtra("tutk_talk_time",talkSeconds);
		sendBroadcast(intent);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Builds the title suffix from dotCount, 0 to 9 dots and reset at 10. It reschedules itself
	 * through 4113 every 200 ms normally, or every second in one-title mode.
	 */
	final void updateDots() {
		if (dotCount == 10) {
			dotCount = 0;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dotCount; ++i) {
			sb.append(".");
		}
		if(titleView != null) {
			titleView.setText((showOneTitle ? this.getResources().getString(StringRes.call_title_one) : ((callType.equals("0") ? this.getResources().getString(StringRes.call_title) : this.getResources().getString(StringRes.baobao_want_talk))) + sb.toString()));
			// In one-title mode, a pending answer request moves to state "2"; otherwise both
			// ringing flags are cleared.
			if (showOneTitle) {
				handler.sendEmptyMessageDelayed(4113, 1000);
				if (answerRequested)
					this.onCallState("2");
				else {
					ringing = false;
					answerRequested = false;
				}
			} else
				handler.sendEmptyMessageDelayed(4113, 200);
		}
	}

	/**
	 * Formats talkSeconds as HH:MM:SS with hours wrapped at a day; for example, 3725 gives
	 * 01:02:05. It also watches the connection: at 5 s with no started session a toast warns, and
	 * at 8 s the call is hung up.
	 */
	final void updateTime() {

		Long hour = (long) talkSeconds % (24 * 60 * 60) / 3600;
		Long minute = (long) talkSeconds % 3600 / 60;
		Long second = (long) talkSeconds % 60;
		if (timeLabel != null) {

			StringBuilder sb = new StringBuilder();
			// Pads a single digit with one leading zero; values of two or more digits are used as
			// they are.
			sb.append((String.valueOf(hour).length() > 1 ? String.valueOf(hour) : ("0" + String.valueOf(hour))));
			sb.append(":");
			sb.append((String.valueOf(minute).length() > 1 ? String.valueOf(minute) : ("0" + String.valueOf(minute))));
			sb.append(":");
			sb.append((String.valueOf(second).length() > 1 ? String.valueOf(second)
					: ("0" + String.valueOf(second))));
			timeLabel.setText(sb.toString());
		}
		if (talkSeconds == 5 || talkSeconds == 8) {
			if (callSession != null && !callSession.isStarted()) {
				if(talkSeconds == 5){
					Toast t = Toast.makeText(this.getApplicationContext(), this.getResources().getString(StringRes.close_connect),
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
				if (talkSeconds == 8) {
					hangUp();
					talkSeconds = 0;
				}
			}
		}
	}

	public void stopSound(){
		SoundPlayer.getInstance().close(this);
	}

	/**
	 * Requests audio focus, then plays the chosen asset; if the asset cannot be opened, the
	 * IOException is printed and no tone plays.
	 */
	public void playRingtone() {
		try{
			SoundPlayer.getInstance().requestFocus(this);
			String assetName = "music/call_out.wav";
			// "1" (incoming) plays call_in.wav; "0" and any other value play call_out.wav.
			if(!"0".equals(callType)){
				if("1".equals(callType))
					assetName = "music/call_in.wav";
			}

			AssetFileDescriptor fd = this.getAssets().openFd(assetName);
			SoundPlayer.getInstance().play(fd, this);
		}catch (IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Every call posts timeoutTask for 40 s later. "2" switches to the connected layout; any other
	 * state shows the wait layout with a ringtone.
	 */
	void onCallState(String sid) {

		// 40 秒后执行通话超时任务
		mainHandler.postDelayed(timeoutTask, 40 * 1000);
		if (sid.equals("2")) {
			Intent intent = new Intent();
			intent.setAction("com.evdevan.xunsmart.action.iotc.answer.broadcast");
			this.sendBroadcast(intent);

			stopSound();
			this.answered = true;
			// The preview shrinks to the top-right corner before mainTexture is added, and
			// bringChildToFront keeps it above the remote view.
			previewTexture.setLayoutParams(previewParams);
			if(rejectLayout != null)
				rejectLayout.removeAllViews();
			if(answerLayout != null)
				answerLayout.removeAllViews();
			if (waitLayout != null) {
				waitLayout.removeAllViews();
				rootLayout.removeView(waitLayout);
			}
			// The call clock starts only here, so talkSeconds counts connected time only.
			startTimer();
			if(tutkType.equals("1")) {
				rootLayout.addView(mainTexture);
				controlLayout.addView(shotButton);
				controlLayout.addView(switchCameraButton);

				FrameLayout.LayoutParams hangParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				hangParams.gravity = (Gravity.CENTER);
      		    hangupButton.setLayoutParams(hangParams);
				controlLayout.addView(hangupButton);
				rootLayout.addView(pictureView);
				rootLayout.bringChildToFront(previewTexture);
			}
			else{
				controlLayout.addView(hangupButton);
			}
			rootLayout.addView(controlLayout);
			rootLayout.addView(timeLabel);
			if(tutkType.equals("1"))
				this.mainHandler.sendEmptyMessageDelayed(4104, 8000);
			canCall = true;
			if(audioProcess != null)
				audioProcess.setCanCall(canCall);
			if(videoStream != null)
				videoStream.setAudioOnly(canCall);
			Message m = new Message();
			m.what = 4098;
			mainHandler.sendMessage(m);

		}
		else{
			playRingtone();
			// While waiting, the local preview fills fullParams under waitLayout, and it is shown
			// only for video calls.
			previewTexture.setLayoutParams(fullParams);

			if(tutkType.equals("1"))
				rootLayout.addView(previewTexture);
		    rootLayout.addView(waitLayout);
		}

	}

	/**
	 * Formats the current UTC time as 17 digits and replaces each digit d with 9-d; for example,
	 * 0,1,5,9 become 9,8,4,0. A later instant then gives a smaller string of the same length, so
	 * file names sort newest first.
	 */
	public String invertedTimestamp() {
		DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+0"));

		Date now = new Date();
		String dateString = sdf.format(now);

		// 每一位数字取其对 9 的补数
		StringBuffer sb = new StringBuffer();
		for (char c : dateString.toCharArray()) {
			sb.append(String.valueOf((9 - Integer.valueOf(String.valueOf(c)))));
		}

		return sb.toString();
	}

	/**
	 * Draws the bitmap onto white, so transparent pixels turn white, and writes it as JPEG at
	 * quality 80. With hasAvatar a new timestamp-named file is made; without it, the fixed
	 * <eid>.jpg (or eid.jpg) is overwritten. An IOException is ignored.
	 */
	public void saveSnapshot(Bitmap bitmap, boolean hasAvatar) {
		try {
			Bitmap tccBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(tccBitmap);
			cv.drawColor(Color.WHITE);
			cv.drawBitmap(bitmap, 0, 0, null);
			File dir;
			// An empty eid stores files directly under videocall instead of in a per-eid folder.
			if(!eid.equals("")){
				dir = new File(Environment.getExternalStorageDirectory()+"/xunsmart/videocall/"+eid);
			}
			else{
				dir = new File(Environment.getExternalStorageDirectory()+"/xunsmart/videocall");
			}
			if(!dir.exists()) {
                dir.mkdirs();
            }
			FileOutputStream fos;
			if(hasAvatar){
				if(!eid.equals(""))
					fos = new FileOutputStream(Environment.getExternalStorageDirectory()+"/xunsmart/videocall/"+eid+"/"+invertedTimestamp()+ ".jpg");
				else
					fos = new FileOutputStream(Environment.getExternalStorageDirectory()+"/xunsmart/videocall/"+invertedTimestamp()+ ".jpg");
			}
			else {
				File file;
				if(!eid.equals(""))
					file = new File(Environment.getExternalStorageDirectory()+"/xunsmart/videocall/"+eid+"/"+eid+".jpg");
				else
					file = new File(Environment.getExternalStorageDirectory()+"/xunsmart/videocall/eid.jpg");
				fos = new FileOutputStream(file);
			}
			tccBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {

		}
	}

	/**
	 * Sets the id, uid, running flag and audio processor before startSession, which must come
	 * last.
	 */
	void initSession(int sessionId) {

		callSession.setSessionId(sessionId);
		callSession.setUid(tutkUid);
		callSession.setRunning(true);
		callSession.setAudioProcessor(audioProcess);
		callSession.startSession();
	}



	/**
	 * Acts only when the camera lists picture sizes. Sizes whose float width/height equals 16/9
	 * exactly, such as 1920x1080, become candidates. Whatever is chosen is then replaced by
	 * 640x480, and bitrate becomes 640*480*3/2 = 460800.
	 */
	private void chooseSize(Camera.Parameters parameters){
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		if(sizes.size()>0){
			for(int i=0;i<sizes.size();i++){
				float ratio = (float)sizes.get(i).width/(float)sizes.get(i).height;
				if(ratio==16/9f){
					sizeCandidates.add(new Resolution(sizes.get(i).height,sizes.get(i).width));
				}
			}
			// Picks the smallest-area 16:9 size, but only when useAspectRatio is true.
			if(sizeCandidates.size()>0&&useAspectRatio){
				int index = 0;
				int area = sizeCandidates.get(index).area();
				for(int i=0;i<sizeCandidates.size();i++){
					if(area>sizeCandidates.get(i).area()){
						area = sizeCandidates.get(i).area();
						index = i;
					}
				}
				previewHeight = sizeCandidates.get(index).height;
				previewWidth = sizeCandidates.get(index).width;
			}else{
				// Starts from the middle entry of the list, replaced by the first 640x480 or
				// 320x240 found, whichever comes first.
				previewHeight = sizes.get(sizes.size()/2).height;
				previewWidth = sizes.get(sizes.size()/2).width;
				for(int i=0;i<sizes.size();i++){
					if(sizes.get(i).width==640&&sizes.get(i).height==480){
						previewWidth = 640;
						previewHeight = 480;
						break;
					}else if(sizes.get(i).width==320&&sizes.get(i).height==240){
						previewWidth = 320;
						previewHeight = 240;
						break;
					}
				}
			}
			// 最终固定采用 640x480
			previewHeight = captureHeight;
			previewWidth = captureWidth;
			LogUtil.logDebug(" CallActivity width is :"+previewWidth+";height is :"+previewHeight);
			bitrate = (previewWidth * previewHeight * 3) / 2;
		}
	}

	/**
	 * position is a camera index for Camera.open. Any failure, such as a missing permission or a
	 * camera in use, shows a toast and posts 4100 after 2 s.
	 */
	void openCamera(SurfaceTexture surfaceTexture, int position) {
		try {
			camera = Camera.open(position);
			camera.setPreviewTexture(surfaceTexture);
			Camera.Parameters p = camera.getParameters();

			chooseSize(p);
			// YUV420 帧数据大小为 宽*高*1.5
			frameBuffer = new byte[(previewWidth * previewHeight * 3) / 2];
			p.setPreviewSize(previewWidth, previewHeight);
			p.setPictureSize(previewWidth, previewHeight);
			// YV12 is planar YUV 4:2:0, which matches the 1.5 bytes per pixel of frameBuffer.
			p.setPreviewFormat(ImageFormat.YV12);
			camera.setParameters(p);

			// Each preview frame is handed to PreviewFrameListener.
			camera.setPreviewCallback(new PreviewFrameListener(this));

			camera.startPreview();

		} catch (Exception ex) {
			Toast t = Toast.makeText(this.getApplicationContext(), getString(StringRes.need_camera_permission),
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			handler.sendEmptyMessageDelayed(4100, 2000);
			ex.printStackTrace();
		}
	}

	/**
	 * Decodes H.264 frames taken from videoStream and renders them straight to the given Surface
	 * until callActive turns false. Its loop blocks on input buffers, so it belongs on a worker
	 * thread.
	 */
	class PlayerRunnable implements Runnable {

		private MediaCodec decoder = null;

		private Surface outputSurface = null;

		public PlayerRunnable(Surface surface) {

			outputSurface = surface;
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			// 实例化一个解码，类型为 AVC 这里是h.264
			try {
				decoder = MediaCodec.createDecoderByType("video/avc");
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			// 解码器的视频格式
			MediaFormat format = MediaFormat.createVideoFormat("video/avc", captureWidth, captureHeight);
			// The format uses the fixed 640x480 capture size and whatever bitrate chooseSize last
			// set.
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
			decoder.configure(format, outputSurface, null, 0);
			decoder.start();

			ByteBuffer[] inputBuffers = decoder.getInputBuffers();
			ByteBuffer[] outputBuffers = decoder.getOutputBuffers();
			if (null == inputBuffers) {
				LogUtil.logDebug(" CallActivity  PlayerThread null == inputBuffers");
			}
			if (null == outputBuffers) {
				LogUtil.logDebug(" CallActivity  PlayerThread null == outbputBuffers 111");
			}

			int count = 0;
			// The loop ends once hangUp clears callActive, after the current frame finishes.
			while (callActive) {
				byte[] NALdata = videoStream.takeVideoFrame();

				if (NALdata != null) {
					// A timeout of -1 waits until an input buffer is free.
					int inputIndex = decoder.dequeueInputBuffer(-1);
					if (inputIndex >= 0) {
						ByteBuffer buffer = inputBuffers[inputIndex];
						buffer.clear();
						buffer.put(NALdata, 0, NALdata.length);

						// Presentation time in µs comes from a frame counter: at 20 fps, frame 40
						// is stamped 2,000,000 µs.
						decoder.queueInputBuffer(inputIndex, 0, NALdata.length, 1000000 * count / frameRate, 0);
						++count;
					} else {
						LogUtil.logDebug(" CallActivity  PlayerThread dequeueInputBuffer error");
					}

					int outputBufferIndex = -1;

					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					// A zero timeout drains only output that is already ready, rendering each
					// buffer to the surface by releasing it with render set to true.
					outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
					while (outputBufferIndex >= 0) {
						ByteBuffer buffer = outputBuffers[outputBufferIndex];
						decoder.releaseOutputBuffer(outputBufferIndex, true);
						outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
					}

					if (outputBufferIndex >= 0) {
						decoder.releaseOutputBuffer(outputBufferIndex, false);
					} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						outputBuffers = decoder.getOutputBuffers();
						LogUtil.logDebug(" CallActivity  PlayerThread outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
					} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						LogUtil.logDebug(" CallActivity  PlayerThread outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
					}
				} else {
					// With no frame ready, it sleeps 10 ms instead of spinning.
					android.os.SystemClock.sleep(10);
				}
			}
		}
	}

	/**
	 *  保持视频屏幕光亮
	 * */
	public void keepScreenOn(boolean isReady) {
		// true creates and acquires a new bright-screen wake lock, and false releases the stored
		// one if there is one. The field is static, so all instances share it.
		if (isReady) {
				if (powerManager == null) {
					powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
				}
				// ON_AFTER_RELEASE keeps the screen lit briefly after the lock is released.
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");

				wakeLock.acquire();
		} else if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
