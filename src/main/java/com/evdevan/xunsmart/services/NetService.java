/*
 * Runs as a sticky Android service that keeps one encrypted socket connection to the backend,
 * sends JSON requests over it and routes the replies back to whoever asked. Each outgoing
 * MessageData joins pendingMessages and is encrypted in sendEncrypted. Replies arrive through
 * handleIncoming, hop to the main-thread MessageHandler, and are paired in handleResponse by equal
 * SN and a reply CID one above the request CID; they then go to the request's callback or to this
 * class's onResponse. Send failures come back as synthetic replies carrying RC -201, -202, -203 or
 * -200 that travel the same path. handleDisconnect, reconnect and connectSocket rebuild the
 * socket, two AlarmManager broadcasts are rescheduled for heartbeat and loop checks, and video
 * calls are coordinated through app.flag and app.retryCount, with CallTimerHandler resending the
 * call request every two seconds.
 */
package com.evdevan.xunsmart.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.view.CallActivity;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.BindResultActivity;
import com.evdevan.xunsmart.activitys.CallNotificationActivity;
import com.evdevan.xunsmart.activitys.WelcomeActivity;
import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.MyUserData;
import com.evdevan.xunsmart.bean.NoticeMsgData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.callback.SimpleCallback;
import com.evdevan.xunsmart.dao.ChatMsgDao;
import com.evdevan.xunsmart.dao.UserRelationDao;
import com.evdevan.xunsmart.dao.WatchDao;
import com.evdevan.xunsmart.utils.AdsInfoUtil;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.AudioPlayer;
import com.evdevan.xunsmart.utils.Base64Util;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.RsaUtil;
import com.evdevan.xunsmart.utils.TimeUtils;
import com.evdevan.xunsmart.utils.ToastUtils;

import app.net.transport.PipeTls;

import dx.client.api.EndpointFactory;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * <pre>
 *     desc   : 网络服务Service
 * </pre>
 */
public class NetService extends Service implements JsonResponseCallback {
    // 心跳相关变量
    private static long lastHeartbeat;
    // RSA公钥，用于加密AES密钥
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCHlQ1eMFOWFHAF0d278lqmQvskvIjnOgk9QpMoeddV0ZsEyEe/8EjNpp+xzLa6ScftZLBJy1KIPUku1gqacAv1Cr91vS5GPrPGSEowH34ErGHCmJ6v+TV0CX+GA5l+cXsIB6qjsqeDwsuL9qy69v4bgDxwwb4BTqj4yrtC6iIhIwIDAQAB";
    // 网络服务器主机地址
    String serverHost;
    // 网络状态接收器
    private BroadcastReceiver connReceiver;
    long connectTime;
    long disconnectTime;
    /**
     * Set from the SID of a successful 10012 login reply, or from the app login token after a
     * 70012 success; requestLogin sends it as the token of the next login request.
     */
    private String sessionId;
    // 应用实例
    XunSmartApp app;

    // 服务器连接相关任务
    private AsyncTask<String, Void, Boolean> connectTask;
    /**
     * Host-resolution task started by startServerLookup; it is kept so that a newer lookup can
     * cancel one that is still running.
     */
    private AsyncTask<String, Void, String> serverTask;
    // 头像上传参数
    private int headImageType;
    /**
     * SN of the latest uploadHeadImage request. The 40112 reply is acted on only when its SN
     * equals this value, so replies to older uploads are ignored. headImageType then picks the
     * follow-up: 1 writes the focus watch's Custom data and 2 writes the user's Custom field.
     */
    private int headImageSn;
    /**
     * EID of the caller whose incoming call was last accepted. While a call is active, a 116 from
     * this same EID gets no answer at all, and one from any other EID gets a busy reply.
     */
    private String lastCallEid;
    // WebSocket连接对象
    dx.client.api.Connection socket = null;
    // 消息处理Handler
    Handler handler = null;
    // 服务是否连接
    boolean connected = false;
    // 心跳丢失计数
    private int heartbeatMissCount = 0;
    // 心跳间隔（毫秒）
    int heartbeatInterval = 240 * 1000;

    // 待处理消息列表
    private final List<MessageData> pendingMessages = new ArrayList<>();
    // 重连计数与失败计数
    private int reconnectCount = 0;
    /**
     * Counts reconnect calls made while a socket object still exists. closeConnection and
     * handleDisconnect reset it, and when it reaches MAX_FAIL_COUNT shouldReconnect tears the
     * socket down.
     */
    private int failCount = 0;
    // 失败阈值
    private final static int MAX_FAIL_COUNT = 3;

    // 登录状态和通话忙碌标志
    boolean loggedIn = false;
    /**
     * Read by isCallBusy, and checked before a 0x6000 message is allowed to force a disconnect.
     */
    boolean callBusy = false;
    // AES加密密钥
    public String aesKey = null;

    // 服务绑定器
    private LocalBinder binder = new LocalBinder();

    // 最近一次加入组请求的唯一标识
    String lastJoinRequest = null;
    // 通话超时时间（秒）
    private int callTimeoutSeconds = 45;
    // 通话计时器
    private CallTimerHandler callTimer = new CallTimerHandler();
    // 通话状态handler
    CallStateHandler callHandler = new CallStateHandler();

    /**
     * Sends the ads info as CID 70011 through sendRequestAsync, so it does not need loggedIn.
     * sendEncrypted wraps 70011 in the RSA/AES envelope and creates a key first if none is stored.
     * The SN is the current GMT key narrowed with intValue, which keeps only its low 32 bits.
     */
    final void sendAdsInfo() {
        MessageData msg = new MessageData();
        msg.setCallback(this);
        HashMap<String, Object> hashMap = new JSONObject();
        hashMap.put("ads", AdsInfoUtil.getAdsInfo(getApplicationContext()));
        msg.setReqMsg(MessageJsonBuilder.buildVersionedMessage(
                70011, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(),
                app.getLoginToken(), hashMap));

        sendRequestAsync(msg);
    }

    /** 设置心跳保活闹钟 */
    final void scheduleHeartbeat() {
        // Schedules a single wake-up alarm heartbeatInterval ms from now on the elapsed-realtime
        // clock, which keeps counting while the device sleeps. The alarm fires only once, so it
        // must be scheduled again. The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT
        // on the heart-beat action, so scheduling again replaces the earlier alarm and
        // cancelHeartbeat can match it.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.evdevan.xunsmart.heart.beat.alarm");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerAt = SystemClock.elapsedRealtime() + heartbeatInterval;
        // From KITKAT onward the system may defer and batch alarms set with set(), so setExact is
        // used there to keep the interval.
        if (supportsExactAlarm()) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
        }
    }

    /** 设置循环检查闹钟 */
    final void scheduleLoopAlarm() {
        // Same pattern as the heartbeat alarm, but 20000 ms ahead and on ELAPSED_REALTIME, which
        // does not wake the device; a sleeping device receives the broadcast only once it wakes.
        // checkConnectionHealth ages pending requests by the same 20000 ms.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.evdevan.xunsmart.loopalarm");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerAt = SystemClock.elapsedRealtime() + 20000L;
        if (supportsExactAlarm()) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, triggerAt, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAt, pendingIntent);
        }
    }

    /** 重置失败计数 */
    private void resetFailCount() {
        failCount = 0;
    }

    /** 若在线则调度同步任务，返回 false */
    final boolean runPendingSync() {
        // Starts SyncTask only while loggedIn. The method returns false in both cases, so the
        // result tells callers nothing about whether a sync started.
        if (loggedIn) {
            new SyncTask(this).execute(new String[0]);
        }
        return false;
    }

    /**
     * 绑定回调
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Every bind receives the same LocalBinder, whose getService returns this instance, so
        // bound clients in the process call the service's methods directly.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The order here matters. app must be set before anything reads it, and the handler must
        // exist before any path posts replies to it. aesKey is restored from encrypted prefs
        // before initConnection, so raw frames can use the stored key. Receivers are registered
        // before connecting, so the alarms armed by initConnection and any connectivity change are
        // caught.
        this.app = (XunSmartApp) getApplication();
        this.handler = new MessageHandler();
        this.aesKey = app.getEncryptedString("aes_key", "");
        registerReceivers();
        initConnection();
        // The instance is published on the application object only after the connection has been
        // started.
        app.setNetService(this);
    }

    /**
     * 销毁连接
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses closeConnection rather than handleDisconnect, so pending requests are not failed
        // and no reconnect starts while the service is going away. The receiver from
        // registerReceivers is unregistered afterwards.
        closeConnection();
        unregisterReceiver(connReceiver);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * 启动服务回调
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // 将服务设置为粘性服务
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * KITKAT is API 19; only the two alarm-scheduling methods consult this.
     */
    public static boolean supportsExactAlarm() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    /**
     * 开始连接任务
     */
    private void startConnectTask(String strUrl) {
        // Stored in connectTask so that connectSocket can cancel an unfinished attempt before it
        // starts another. The URL from buildServerUrl is passed as it is.
        connectTask = new SendAsyncTask(this, strUrl);
        connectTask.execute(new String[0]);
    }

    /** 加密并发送，失败时断开连接 */
    private boolean sendEncrypted(String payload) {
        // Returns false only when an exception was thrown, and by then handleDisconnect has
        // already torn the connection down. True means the data was handed to the socket, not that
        // a reply will come. Three CIDs use a JSON envelope: PT1 is the AES key encrypted with RSA
        // under the server_public_key preference or the built-in publicKey, and PT2 is the
        // AES-encrypted payload, both in Base64. Every other CID is AES-encrypted with the current
        // key and written as raw bytes.
        boolean ok = true;
        try {
            JSONObject envelope = (JSONObject) JSONValue.parse(payload);

            // The payload is parsed only to read its CID. A payload that parses to anything other
            // than a JSON object fails the cast and ends in the catch below.
            if (MessageJsonBuilder.getCid(envelope) == 10081) {
                if (aesKey == null || aesKey.equals("")) {
                    // For 10081 and 70011 an existing key is reused. Only a missing or empty key
                    // causes a new one, which is saved under aes_key so that getAesKey and the
                    // next onCreate can recover it.
                    byte[] byKey = new byte[16];
                    new SecureRandom().nextBytes(byKey);
                    // 16 random bytes encode to 24 Base64 characters, of which the first 16 are
                    // kept. The result is a 16-character key of ASCII characters, so
                    // aesKey.getBytes() is 16 bytes long, which is the length the raw-frame branch
                    // below checks for.
                    aesKey = Base64Util.encode(byKey).substring(0, 16);
                    // 保存密钥
                    app.putEncryptedString("aes_key", aesKey);
                }

                JSONObject encryptObject = new JSONObject();
                // PT1 carries the only key material sent with the message, and encryptAes receives
                // aesKey for both of its key arguments.
                encryptObject.put("PT1", Base64Util.encode(RsaUtil.encryptWithPublicKey(aesKey.getBytes(), app.getPrefString("server_public_key", publicKey))));
                encryptObject.put("PT2", Base64Util.encode(AesCrypto.encryptAes(payload, aesKey, aesKey)));

                socket.send(encryptObject.toJSONString());
            } else if (MessageJsonBuilder.getCid(envelope) == 70011) {
                if (aesKey == null || aesKey.equals("")) {
                    byte[] byKey = new byte[16];
                    new SecureRandom().nextBytes(byKey);
                    aesKey = Base64Util.encode(byKey).substring(0, 16);
                    // 保存密钥
                    app.putEncryptedString("aes_key", aesKey);
                }

                JSONObject encryptObject = new JSONObject();
                encryptObject.put("PT1", Base64Util.encode(RsaUtil.encryptWithPublicKey(aesKey.getBytes(), app.getPrefString("server_public_key", publicKey))));
                encryptObject.put("PT2", Base64Util.encode(AesCrypto.encryptAes(payload, aesKey, aesKey)));

                socket.send(encryptObject.toJSONString());
            } else if (MessageJsonBuilder.getCid(envelope) == 10011) {
                // 登录时重新生成密钥
                byte[] byKey = new byte[16];
                // Login (10011) always replaces the key, even when one is stored, so each login
                // runs under fresh key material that is also persisted for later raw frames.
                new SecureRandom().nextBytes(byKey);
                aesKey = Base64Util.encode(byKey).substring(0, 16);
                // 保存密钥
                app.putEncryptedString("aes_key", aesKey);

                JSONObject encryptObject = new JSONObject();
                encryptObject.put("PT1", Base64Util.encode(RsaUtil.encryptWithPublicKey(aesKey.getBytes(), app.getPrefString("server_public_key", publicKey))));
                encryptObject.put("PT2", Base64Util.encode(AesCrypto.encryptAes(payload, aesKey, aesKey)));

                socket.send(encryptObject.toJSONString());
            } else if (aesKey.length() == 16) {
                // write sends the encrypted bytes directly, whereas the envelope branches send
                // JSON text with send.
                socket.write(AesCrypto.encryptAes(payload, aesKey, aesKey));
            } else {
                app.onLogoutEvent("AES_KEY length =" + aesKey.length() + ",it is not happen");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
            // Any failure, in encryption or on the socket, goes through handleDisconnect. That
            // fails every pending request with -201 and reconnects when the network is up.
            handleDisconnect();
        }
        return ok;
    }

    /** 取消心跳闹钟 */
    private void cancelHeartbeat() {
        // Builds a PendingIntent equal to the one in scheduleHeartbeat (same action, request code
        // 0), because AlarmManager.cancel matches alarms by intent equality.
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(PendingIntent.getBroadcast(this, 0,
                new Intent("com.evdevan.xunsmart.heart.beat.alarm"),
                PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** 检查失败次数是否达到阈值 */
    private boolean shouldReconnect() {
        // Example with MAX_FAIL_COUNT 3: the first two reconnect calls on a live socket return
        // false here. The third resets failCount to 0 and tears the socket down.
        if (failCount < MAX_FAIL_COUNT) {
            return false;
        }
        failCount = 0;
        // handleDisconnect clears the socket and, when the network is up, calls reconnect itself,
        // so a fresh connect attempt is already under way when this returns true.
        handleDisconnect();
        return true;
    }

    /** 处理网络断开 */
    final void handleDisconnect() {
        try {
            // Errors from close are only printed, so the state reset below always runs.
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (socket != null) {
            // The old socket is given a SilentNetAdapter listener before its reference is dropped,
            // so its later events no longer go to the WebSocketCallback installed by
            // connectSocket.
            socket.setListener(new SilentNetAdapter(this));
        }
        socket = null;
        connected = false;
        app.putIntPref("preference_websocket_port", 0);
        resetFailCount();
        // 0x2001 makes MessageHandler run flushPendingMessages, which answers every pending
        // request with RC -201. This is what separates handleDisconnect from closeConnection.
        handler.sendMessage(handler.obtainMessage(0x2001));
        // 立刻尝试重连
        if (isNetworkConnected()) {
            reconnect();
        }
    }

    /** 断开连接 */
    final void closeConnection() {
        // Same teardown as handleDisconnect, but pending requests are not failed and no reconnect
        // starts, and the old socket gets a NetClientAdapter listener. initConnection calls it
        // before a fresh connect, and onDestroy calls it at shutdown.
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (socket != null) {
            socket.setListener(new NetClientAdapter(this));
        }
        socket = null;
        connected = false;
        app.putIntPref("preference_websocket_port", 0);
        resetFailCount();
    }

    /** 重连计数，超过次数则重置主机地址 */
    final void countReconnect() {
        // Example: the first and second calls only count. The third makes reconnectCount 3, which
        // exceeds 2, so the count returns to 0 and serverHost is cleared. buildServerUrl then
        // returns null, and the next reconnect resolves the host again through startServerLookup.
        reconnectCount++;
        if (reconnectCount > 2) {
            reconnectCount = 0;
            serverHost = null;
        }
    }

    /** 断开连接回调 */
    final void onDisconnect() {
        handleDisconnect();
    }

    /** 检查消息超时与连接状态 */
    final void checkConnectionHealth() {
        try {
            // Ages every pending request by 20000 ms, the loop alarm's delay, and answers those
            // with less time left with RC -200. Exceptions from this step are swallowed so that
            // the connection check below still runs.
            checkTimeouts(20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!connected) {
                app.onLogoutEvent("isNetworkOK = " + isNetworkConnected());
            }

            // A reconnect is attempted only when a network is active and the connected flag is
            // false.
            if (isNetworkConnected() && !connected) {
                reconnect();
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 构建服务器网址
     *
     * @return
     */
    private String buildServerUrl() {
        String strUrl = null;
        if (serverHost != null && serverHost.length() > 0) {
            strUrl = "wss://" + serverHost + ":" + app.getPrefInt("server_port", 8555) + "/svc/pipe";
        }
        return strUrl;
    }

    /** 初始化连接 */
    private void initConnection() {
        // Both alarms are armed before any connect attempt, so the periodic broadcasts keep coming
        // even if the first attempt fails. closeConnection then clears any earlier socket, and
        // PipeTls is initialised from the app resources before a socket is created.
        scheduleLoopAlarm();
        scheduleHeartbeat();
        closeConnection();
        PipeTls.init(getResources());

        // dev_server_flag defaults to 1, so only an explicit 0 selects the test host. A
        // server_host preference overrides either default.
        boolean useTestServer = app.getPrefInt("dev_server_flag", 1) == 0;
        String host = app.getPrefString("server_host", useTestServer ? "nodetest.server.example" : "node.server.example");
        // On a freshly created service serverHost is still null, so this path resolves the host
        // first and connects through RetryConnectCallback. connectSocket is called directly only
        // when a host is already known.
        if (buildServerUrl() == null) {
            startServerLookup(host, new RetryConnectCallback(this));
        } else {
            try {
                connectSocket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 注册网络与广播接收器 */
    private void registerReceivers() {
        // A single NetEventReceiver handles connectivity changes, both alarm actions and the app's
        // own actions. connReceiver keeps it so that onDestroy can unregister it.
        connReceiver = new NetEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.evdevan.xunsmart.loopalarm");
        filter.addAction("com.evdevan.xunsmart.heart.beat.alarm");
        filter.addAction("com.evdevan.xunsmart.action.receive.reqjoingroup");
        filter.addAction("com.evdevan.xunsmart.action.receive.groupchange");
        filter.addAction("com.evdevan.xunsmart.acion.receive.notice.msg");
        filter.addAction("com.evdevan.xunsmart.action.get.offline.notice.msg");
        filter.addAction("com.evdevan.xunsmart.action.query.groups");
        filter.addAction("com.evdevan.xunsmart.action.check.websocket.state");
        filter.addAction("com.evdevan.xunsmart.action.iotc.stop.broadcast");
        filter.addAction("com.evdevan.xunsmart.action.iotc.answer.broadcast");
        registerReceiver(connReceiver, filter);
    }

    /**
     * 判断心跳是否超时
     *
     * @return
     */
    final boolean isHeartbeatTimeout() {
        // Example: with lastHeartbeat 250000 ms ago, the gap exceeds 240000, so heartbeatMissCount
        // rises and true is returned. A lastHeartbeat of 0 means no reply has been matched yet in
        // this process, and that case never counts as a timeout. Each call that finds the gap too
        // large counts once more, even if no new alarm has fired.
        long now = System.currentTimeMillis();
        if ((now - lastHeartbeat > 240 * 1000) && lastHeartbeat > 0) {
            heartbeatMissCount++;
            return true;
        }
        return false;
    }

    /**
     * 判断心跳超时次数是否超限
     *
     * @return
     */
    final boolean isRetryExceeded() {
        // Exceeded once two timeouts have been counted since the last resetHeartbeat, because the
        // count has to pass 1.
        return heartbeatMissCount > 1;
    }

    /** 以网络错误回复所有待发送消息 */
    private synchronized void flushPendingMessages() {
        // For each pending request, builds a reply with the same SN, the request CID plus one, and
        // RC -201. Entries stay in pendingMessages and are removed only when handleResponse
        // matches the reply. Requests flagged needNetTimeout get their reply 30000 ms later
        // through 0x5000, which leaves room for resendTimedOut after a re-login; all others get it
        // at once through 0x2000.
        if (pendingMessages.size() <= 0) {
            return;
        }
        Iterator<MessageData> iterator = pendingMessages.iterator();
        while (iterator.hasNext()) {
            MessageData msg = iterator.next();
            JSONObject envelope = new JSONObject();
            envelope.put("SN", msg.reqMsg.get("SN"));
            // Example: a pending request with CID 40121 and SN 77 yields {SN:77, CID:40122,
            // RC:-201}, which handleResponse pairs with that same request.
            envelope.put("CID", ((Integer) msg.reqMsg.get("CID")) + 1);
            envelope.put("RC", -201);

            // Requests marked needNetTimeout are not failed at once; MessageHandler delivers the
            // failure only if the request is still pending after 30000 ms.
            if (msg.getNeedNetTimeout()) {
                Message delayedMsg = handler.obtainMessage(0x5000);
                delayedMsg.getData().putString("json_object", envelope.toJSONString());
                handler.sendMessageDelayed(delayedMsg, 30000);
            } else {
                Message nowMsg = handler.obtainMessage(0x2000);
                nowMsg.getData().putString("json_object", envelope.toJSONString());
                nowMsg.sendToTarget();
            }
        }
    }

    /** 重发等待网络的消息 */
    private void resendTimedOut() {
        // Runs after a successful 70012 reply. Only needNetTimeout requests are resent. Their
        // entries stay in pendingMessages, so the real reply can still match them, and the flag is
        // cleared so the same request is not resent twice.
        if (pendingMessages.size() <= 0) {
            return;
        }
        Iterator<MessageData> iterator = pendingMessages.iterator();
        while (iterator.hasNext()) {
            MessageData msg = iterator.next();
            if (msg.getNeedNetTimeout()) {
                // removeMessages(0x5000) drops every queued delayed failure, not only this
                // request's, and it does so on the first match in the loop.
                handler.removeMessages(0x5000);
                msg.resetTimeout();
                msg.setNeedNetTimeout(false);
                app.onLogoutEvent("Resend message: " + msg.reqMsg.toString());
                // The return value is ignored here; a failure inside sendEncrypted has already
                // triggered handleDisconnect.
                sendEncrypted(msg.reqMsg.toJSONString());
            }
        }
    }

    /** 处理心跳交互 重新计时 心跳间隔变短 */
    final void resetHeartbeat() {
        // handleIncoming calls this whenever a reply matches a pending request, so any answered
        // request counts as a heartbeat. The last-heartbeat time and the miss count are reset, and
        // the alarm is cancelled and rescheduled from now.
        lastHeartbeat = System.currentTimeMillis();
        heartbeatMissCount = 0;
        // After the first answered request the interval drops from the initial 240000 to 230000
        // ms, below the 240000 ms gap that isHeartbeatTimeout tolerates.
        heartbeatInterval = 230 * 1000;
        cancelHeartbeat();
        scheduleHeartbeat();
    }

    /**
     * 判断网络是否连接
     *
     * @return
     */
    public boolean isNetworkConnected() {
        boolean connected = false;
        try {
            // Any exception, including a missing connectivity service, leaves the result false.
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // 注意这里一定要判断一下，否则我们可能会得到空指针异常
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            // Only an active network in the CONNECTED state counts; CONNECTING does not.
            if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                connected = true;
            }
        } catch (Exception e) {
        }
        return connected;
    }

    /**
     * 是否是忙
     *
     * @return
     */
    public boolean isCallBusy() {
        return callBusy;
    }

    /** 连接服务器 */
    public synchronized void connectSocket() throws Exception {
        // An earlier connect task is cancelled first. If a socket object already exists, nothing
        // more is done, so callers that want a fresh connection must clear socket first, as
        // handleDisconnect and closeConnection do.
        if (connectTask != null) {
            connectTask.cancel(true);
            connectTask = null;
        }
        if (socket != null) {
            return;
        }

        // The socket is created and given its WebSocketCallback before the asynchronous connect
        // starts. The argument 6 is passed as it stands.
        socket = EndpointFactory.INSTANCE.createProtocol(6);
        socket.setListener(new WebSocketCallback(this));
        startConnectTask(buildServerUrl());
    }

    /**
     * 通知设备通话结束
     *
     * @param eid
     */
    private void sendDeviceRequest(String eid) {
        // Tells the watch with sub_action 117 that the call is over. The SN is app.flag, the same
        // value handleCallCommand compares for an incoming 117. The callback is null, so
        // handleResponse hands any matched reply to onResponse.
        MessageData msg = new MessageData();
        msg.setCallback(null);
        String[] eids = new String[]{eid};
        JSONObject reqObject = new JSONObject();
        reqObject.put("sub_action", 117);
        reqObject.put("SEID", app.getUserData().getEid());
        reqObject.put("SN", app.flag);
        msg.setReqMsg(
                MessageJsonBuilder.buildTargetEidMessage(
                        30011, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(),
                        app.getLoginToken(), null, eids, reqObject));
        sendRequest(msg);
    }

    /**
     * 设置sessionId
     *
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 请求获取某个区间的消息数量
     *
     * @param KeyBegin
     * @param KeyEnd
     */
    final void requestMessageRange(String KeyBegin, String KeyEnd) {
        // Asks with CID 40141 for the message count between two keys. onResponse handles the 40142
        // reply by reading KeyBegin back from this request to find the group, and then starts the
        // slice requests.
        MessageData msg = new MessageData();
        msg.setCallback(this);
        HashMap<String, Object> map = new JSONObject();
        map.put("KeyBegin", KeyBegin);
        map.put("KeyEnd", KeyEnd);
        map.put("Type", "all");
        msg.setReqMsg(app.buildApiParams(40141, map));
        sendRequest(msg);
    }

    /**
     * 获取登录状态
     *
     * @return
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 加入消息等待队列
     *
     * @param msg
     */
    private synchronized void addPending(MessageData msg) {
        // Synchronized on the service instance, the same lock held by handleResponse,
        // checkTimeouts, flushPendingMessages, hasPendingMatch and MessageHandler's 0x5000 branch.
        pendingMessages.add(msg);
    }

    /**
     * 处理通话命令
     *
     * @param jsonObject
     */
    private void handleCallCommand(String jsonObject) {
        // Null JSON or JSON without sub_action returns quietly. Parsing the text again gives this
        // method its own map, separate from the reply object.
        HashMap json = (JSONObject) JSONValue.parse(jsonObject);
        if (json == null || !json.containsKey("sub_action")) {
            return;
        }
        int subAction = (Integer) json.get("sub_action");
        if (subAction == 116) {
            if (!json.containsKey("tutkUid") || json.get("tutkUid") == null) {
                return;
            }

            // The caller's watch becomes the focus watch, because startCallActivity and
            // launchCallNotification take every extra from the focus watch rather than from SEID.
            int tSN = (Integer) json.get("SN");
            String SEID = (String) json.get("SEID");
            app.setFocusWatch(app.getUserData().queryWatchDataByEid(SEID));
            String tutkUid = (String) json.get("tutkUid");
            String tutkType = (String) json.get("tutkType");
            String password;
            if (json.containsKey("pwd")) {
                password = (String) json.get("pwd");
            } else {
                password = "";
            }

            // app.retryCount 0 is the idle value set by CallStateHandler cases 3 and 4. app.flag
            // holds the SN of the current call, so a repeated 116 with the same SN is dropped
            // instead of opening a second call screen. While a call is active, a 116 from an EID
            // other than lastCallEid is answered with tutk_result "2".
            if (app.retryCount == 0) {
                if (app.flag == tSN) {
                    return;
                }
                app.flag = tSN;

                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // 判断是否锁屏
                if (keyguardManager.inKeyguardRestrictedInputMode() && keyguardManager.isKeyguardSecure()) {
                    launchCallNotification(1, SEID, password);
                } else {
                    // 通话接听界面
                    startCallActivity(1, SEID, password);
                }

                // What 1 sets app.retryCount to 1 and requests audio focus, so any later 116 takes
                // the busy branch above.
                callHandler.sendEmptyMessage(1);
                lastCallEid = SEID;
            } else if (!SEID.equals(lastCallEid)) {
                // 正在通话中，回复忙
                sendCallResult(SEID, tSN, "2");
            }
        } else if (subAction == 117) {
            // An end notice counts only when its SN equals the current app.flag, so notices for
            // older calls are ignored. What 3 resets retryCount to 0 and broadcasts call.end with
            // the message text.
            int tSN = (Integer) json.get("SN");
            if (app.flag != tSN) {
                return;
            }
            // 通话被对方结束
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = getString(R.string.videocall_end_by_other);
            callHandler.sendMessage(msg);
        }
    }

    /** 发送结果 */
    void sendJoinReply(int cid, int sn, String eids, JSONObject json) {
        // The cid argument goes into the payload's RC, next to sub_action 200. The reply reuses
        // the request's SN and, when present, its Version. Unlike sendJoinResult, the original
        // payload fields are not copied into the new payload.
        String[] eidArray = new String[]{eids};
        String version = (String) json.get("Version");
        MessageData msg = new MessageData();
        msg.setCallback(this);
        MessageJsonBuilder.getPayloadObject(json);
        JSONObject reqObject = new JSONObject();
        reqObject.put("sub_action", 200);
        reqObject.put("RC", cid);
        msg.setReqMsg(MessageJsonBuilder.buildTargetEidMessage(
                30011, sn, app.getLoginToken(), null, eidArray, reqObject));
        if (version != null) {
            msg.getReqMsg().put("Version", version);
        }

        sendRequest(msg);
    }

    /**
     * 处理收到的消息
     *
     * @param json
     */
    void handleIncoming(JSONObject json) {
        // Only light work happens here before the JSON is posted as text to MessageHandler.
        // Routing and callbacks therefore run on the handler's thread, which is the main thread
        // because the handler is created in onCreate.
        if (json.get("RC") != null) {
            LogUtil.debug(json.get("RC").toString());

            // 登录失效
            if (MessageJsonBuilder.getResultCode(json) == -14) {
                setLoggedIn(false);
            }
        }

        MessageJsonBuilder.getCid(json);
        app.onLogoutEvent("rxmsg cid=" + (Integer) json.get("CID") + ",sn=" + json.get("SN"));

        // A reply that answers a pending request proves that the connection works and restarts the
        // heartbeat timer. Pushes that match nothing do not restart it.
        if (hasPendingMatch(json)) {
            resetHeartbeat();
        }
        Message msg = handler.obtainMessage(0x2000);
        // The JSON travels as a string in the message Bundle and is parsed again in
        // MessageHandler, so the handler works on its own copy.
        msg.getData().putString("json_object", json.toString());
        msg.sendToTarget();
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        // Handles replies whose request had no callback, and replies that matched no pending
        // request, in which case request is null. cid is the reply CID, one above the request CID,
        // and rc comes from the reply's RC. 30012 and 30032 carry pushes that branch further on
        // sub_action. Most results end as broadcasts, toasts, or changes to app.getUserData() and
        // the DAOs.
        int cid = MessageJsonBuilder.getCid(response);
        int rc = MessageJsonBuilder.getResultCode(response);
        switch (cid) {
            case 10012: {
                // 登录结果
                if (rc == 1) {
                    // On success the SID becomes sessionId and the app login token and is
                    // persisted under login_token. The service is marked logged in before the
                    // family list is requested, because sendRequest would otherwise fail that
                    // request with -203.
                    sessionId = (String) response.get("SID");
                    setSessionId(sessionId);
                    app.setLoginToken(sessionId);
                    setLoggedIn(true);
                    String eid = (String) MessageJsonBuilder.getPayloadObject(response).get("EID");
                    app.getUserData().setEid(eid);
                    Log.i("netsvc", "eid006==" + eid);
                    if (!TextUtils.isEmpty(app.getLicense())) {
                        // last_eid is written only when a license string is set.
                        app.putEncryptedString("last_eid", eid);
                    }
                    app.setLoginState(259);
                    app.putIntPref("login_stae", 259);
                    app.putEncryptedString("login_token", sessionId);
                    Log.e("xxxx", "com.robot.logfinish");
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.login"));
                    if (app.getInitialized()) {
                        app.setMipushAlias();
                    }
                    requestFamilyList(this);
                    break;
                }
                // -200, -201 and -202 are the locally built timeout, no-network and no-server
                // replies. Any of them drops the connection, which fails the remaining pending
                // requests and reconnects when possible.
                if (rc == -200 || rc == -201 || rc == -202) {
                    handleDisconnect();
                }
                break;
            }
            case 10052: {
                // 用户信息设置结果
                if (rc == 1) {
                    ToastUtils.showToast(this, getString(R.string.modify_success));
                    // For every family, the member whose EID is the user's own gets the user's
                    // nickname, head path and relation to that family's first watch, and the
                    // updated row is saved through UserRelationDao.
                    for (FamilyData familyData : app.getUserData().getFamilyList()) {
                        for (MemberUserData memberData : familyData.getMemberList()) {
                            if (memberData.getEid().equals(app.getUserData().getEid())) {
                                WatchData watchData = familyData.getWatchlist().get(0);
                                memberData.setNickname(app.getUserData().getNickname());
                                memberData.setRelation(watchData.getEid(), app.getUserData().getRelation(watchData.getEid()));
                                memberData.setHeadPath(app.getUserData().getHeadPath());
                                UserRelationDao.getInstance(getApplicationContext()).addUserRelation(memberData,
                                        watchData.getFamilyId(), watchData.getWatchId(), watchData.getNickname(),
                                        memberData.getCustomData().toJsonStr());
                            }
                        }
                    }
                    // Sub_action 211 is sent to the focus watch's family. An incoming 30032 with
                    // sub_action 211 is handled further down by broadcasting query.groups.
                    requestFamilyAction(app.getUserData().getEid(), app.getUserData().getFocusWatch().getFamilyId(), 211);
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.set.device.info").putExtra("setting_result", 0));
                    break;
                }
                if (rc == -201 || rc == -202) {
                    ToastUtils.showToast(this, getString(R.string.phone_network_error_prompt));
                } else {
                    ToastUtils.showToast(this, getString(R.string.modify_failed));
                }
                sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.set.device.info").putExtra("setting_result", 1));
                break;
            }
            case 10062: {
                if (rc == 1) {
                    JSONObject payload = (JSONObject) response.get("PL");
                    MyUserData.parseUserDataMsg(app.getUserData(), payload);
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.get.device.info"));
                }
                break;
            }
            case 10252: {
                // 设备设置结果
                app.onLogoutEvent("startPhotoZoom CID_DEVICE_SET_RESP rc:" + rc);
                // On success the focus watch is saved, setting_result 0 is broadcast and the
                // family is notified with sub_action 210. On failure restoreWatch is called on the
                // focus watch and setting_result 1 is broadcast.
                WatchData watchData = app.getUserData().getFocusWatch();
                if (rc == 1) {
                    ToastUtils.showToast(this, getString(R.string.modify_success));
                    WatchDao.getInstance(getApplicationContext()).saveWatch(watchData);
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.set.device.info").putExtra("setting_result", 0));
                    requestFamilyAction(watchData.getEid(), watchData.getFamilyId(), 210);
                    break;
                }
                if (rc == -201 || rc == -202) {
                    ToastUtils.showToast(this, getString(R.string.phone_network_error_prompt));
                } else {
                    ToastUtils.showToast(this, getString(R.string.modify_failed));
                }
                WatchDao.getInstance(getApplicationContext()).restoreWatch(watchData);
                sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.set.device.info").putExtra("setting_result", 1));
                break;
            }
            case 10262: {
                // 获得设备信息，保存并刷新界面
                if (rc == 1) {
                    JSONObject resPayload = (JSONObject) response.get("PL");
                    String fEid = (String) resPayload.get("EID");
                    WatchData.parseDeviceDataMsg(app.getUserData().queryWatchDataByEid(fEid), resPayload, null);
                    WatchDao.getInstance(getApplicationContext()).saveWatch(app.getUserData().getFocusWatch());
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.get.device.info"));
                }
                break;
            }
            case 20062: {
                // 解绑结果
                if (rc != 1 && rc != -1) {
                    if (rc != -201 && rc != -202) {
                        ToastUtils.showStyledToast(this, getString(R.string.unbind_failed), Toast.LENGTH_SHORT);
                        break;
                    }
                    ToastUtils.showStyledToast(this, getString(R.string.phone_network_error_prompt), Toast.LENGTH_SHORT);
                    break;
                }
                // GID is read from the request, so this branch relies on the reply having matched
                // a pending request.
                String GID = (String) MessageJsonBuilder.getPayloadObject(request).get("GID");
                ArrayList<FamilyData> FamilyDataList = app.getUserData().getFamilyList();
                LogUtil.error("netservice familyList:" + FamilyDataList.toString() + ":" + GID);
                app.onLogoutEvent("netservice familyList(20062):" + FamilyDataList.toString() + ":" + GID);
                FamilyData familyData = null;
                if (FamilyDataList != null && FamilyDataList.size() > 0) {
                    for (FamilyData fData : FamilyDataList) {
                        if (GID.equals(fData.getFamilyId())) {
                            familyData = fData;
                            break;
                        }
                    }
                }
                LogUtil.error("netservice familyData:" + familyData);
                app.onLogoutEvent("netservice familyData(20062):" + familyData);
                if (familyData != null) {
                    // The group's relation rows are deleted and its first watch leaves the user's
                    // watch list. The first remaining watch becomes the focus watch. The family
                    // entry itself stays in getFamilyList here.
                    UserRelationDao.getInstance(getApplicationContext()).removeByFamily(GID);
                    WatchData firstWatch = familyData.getWatchlist().get(0);
                    LogUtil.error("netservice getWatchList:" + app.getUserData().getWatchList() + ":"
                            + app.getUserData().queryWatchDataByEid(firstWatch.getEid()));
                    app.onLogoutEvent("netservice getWatchList:" + app.getUserData().getWatchList() + ":"
                            + app.getUserData().queryWatchDataByEid(firstWatch.getEid()));
                    app.getUserData().getWatchList().remove(app.getUserData().queryWatchDataByEid(firstWatch.getEid()));
                    if (app.getUserData().getWatchList().size() > 0) {
                        app.getUserData().setFocusWatch(app.getUserData().getWatchList().get(0));
                    }
                }
                LogUtil.error("netservice familyData size:" + app.getUserData().getWatchList().size());
                app.onLogoutEvent("netservice familyData(20062):" + app.getUserData().getWatchList().size());

                // With watches left, listeners switch devices through the resetwatch broadcast;
                // with none left, logoutQuick ends the session.
                if (app.getUserData().getWatchList().size() > 0) {
                    // 通知切换设备
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.unbind.resetwatch"));
                    break;
                }
                app.logoutQuick("watchlist size:0 doLogout remove from group");
                break;
            }
            case 20092: {
                // 家庭组列表
                if (rc == 1) {
                    // parseFamilyList updates the user data and returns a flag, and -1 sends
                    // resetwatch instead of a plain refresh. With no valid family or no watch, a
                    // dialog asks the user to quit when getNeedsUpdate is true; otherwise the data
                    // is marked ready.
                    int newflag = app.parseFamilyList(MessageJsonBuilder.getPayloadArray(response));
                    app.putEncryptedString("current_user_reflect_id", app.getUserData().getUid());
                    if (app.getUserData().isValidFamilys() != 0 && app.getUserData().getWatchList() != null
                            && app.getUserData().getWatchList().size() != 0) {
                        if (newflag == -1) {
                            sendBroadcast(new Intent("com.evdevan.xunsmart.action.unbind.resetwatch"));
                            break;
                        }
                        sendBroadcast(new Intent("com.evdevan.xunsmart.action.refresh.allgroups"));
                        break;
                    }
                    if (app.getNeedsUpdate()) {
                        DialogUtils.showDialogActivity(
                                getApplicationContext(),
                                "提示",
                                "您已不在任何家庭组中，请退出",
                                null,
                                null,
                                new NoGroupClickListener(this),
                                getText(R.string.confirm).toString());
                        break;
                    }
                    app.setDataReady(true);
                }
                break;
            }
            case 20172: {
                // 绑定请求结果
                String code = app.getExtraMap().get("" + (Integer) response.get("SN"));
                if (app.getTopActivityClassName().equals(BindResultActivity.class.getName()) && code != null
                        && code.length() > 0 && code.equals("0")) {
                    Intent joinResult = new Intent("com.evdevan.xunsmart.action.receive.join.watch.resp");
                    joinResult.putExtra("json_msg", response.toJSONString());
                    sendBroadcast(joinResult);
                    break;
                }
                int rcode = MessageJsonBuilder.getResultCode(response);
                // -156 shows a dialog that the request was ignored and clears the task. 1 starts
                // requestGroupMembers with the EID and sdt from the payload, where sdt defaults to
                // 1. Any other code is forwarded as join.watch.resp.
                if (rcode == -156) {
                    DialogUtils.showDialogActivityClearTask(
                            getApplicationContext(),
                            "提示",
                            "管理员忽略了您的绑定请求",
                            null,
                            null,
                            new NoOpClickListener(this),
                            getText(R.string.confirm).toString());
                    break;
                }
                if (rcode == 1) {
                    HashMap tmpObject = (JSONObject) response.get("PL");
                    requestGroupMembers((String) tmpObject.get("EID"),
                            tmpObject.get("sdt") != null ? ((Integer) tmpObject.get("sdt")).intValue() : 1);
                    break;
                }
                Intent joinResult = new Intent("com.evdevan.xunsmart.action.receive.join.watch.resp");
                joinResult.putExtra("json_msg", response.toJSONString());
                sendBroadcast(joinResult);
                break;
            }
            case 30012: {
                // A missing PL breaks and a PL without sub_action returns. 102 and 105 become
                // notice broadcasts, 200 with RC is forwarded as a join result, 200 without RC as
                // a join request, 501 updates the battery level, and 116 and 117 go to
                // handleCallCommand.
                HashMap payload = (JSONObject) response.get("PL");
                if (payload == null) {
                    break;
                }
                if (payload.get("sub_action") == null) {
                    return;
                }
                int subAction = (Integer) payload.get("sub_action");
                switch (subAction) {
                    case 102:
                    case 105: {
                        Intent noticeIntent = new Intent("com.evdevan.xunsmart.acion.receive.notice.msg");
                        noticeIntent.putExtra("json_msg", response.toJSONString());
                        sendBroadcast(noticeIntent);
                        break;
                    }
                    case 131: {
                        LogUtil.error("SUB_ACTION_VALUE_NAME_DEVICE_STATUS:131");
                        break;
                    }
                    case 200: {
                        if (payload.containsKey("RC")) {
                            Intent joinResult = new Intent("com.evdevan.xunsmart.action.receive.resojoingroup");
                            joinResult.putExtra("json_msg", response.toJSONString());
                            sendBroadcast(joinResult);
                            break;
                        }
                        Intent joinRequest = new Intent("com.evdevan.xunsmart.action.receive.reqjoingroup");
                        joinRequest.putExtra("json_msg", response.toJSONString());
                        sendBroadcast(joinRequest);
                        break;
                    }
                    case 501: {
                        handleBatteryLevel((String) payload.get("EID"), (String) payload.get("battery_level"));
                        String watch_status = (String) payload.get("watch_status");
                        String status = (String) payload.get("status");
                        String signal_level = (String) payload.get("signal_level");
                        String cur_steps = (String) payload.get("cur_steps");
                        break;
                    }
                    case 116: {
                        // Only a 116 whose reply carries no top-level RC is handed on as an
                        // incoming call request.
                        if (!response.containsKey("RC")) {
                            handleCallCommand(((JSONObject) response.get("PL")).toJSONString());
                        }
                        break;
                    }
                    case 117: {
                        handleCallCommand(((JSONObject) response.get("PL")).toJSONString());
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 30032: {
                HashMap payload = (JSONObject) response.get("PL");
                // 记录广播的来源 SEID
                String SEID = (String) response.get("SEID");
                Integer sourceType;
                if (payload != null && payload.get("sourceType") != null) {
                    sourceType = (Integer) payload.get("sourceType");
                } else {
                    sourceType = null;
                }
                if (SEID != null && payload != null) {
                    if (payload.get("sub_action") == null) {
                        app.onLogoutEvent("e2g server notice respMsg content= " + response.toString());
                        break;
                    }
                    int subAction = (Integer) payload.get("sub_action");
                    switch (subAction) {
                        case 102:
                        case 105: {
                            Intent msgIntent = new Intent("com.evdevan.xunsmart.acion.receive.notice.msg");
                            msgIntent.putExtra("json_msg", response.toJSONString());
                            sendBroadcast(msgIntent);
                            break;
                        }
                        case 202: {
                            String removeGroup = (String) payload.get("GID");
                            String removeEid = (String) payload.get("EID");
                            String removeType = (String) payload.get("Type");
                            // Only a type "2" removal of this user's own EID deletes local data;
                            // any other 202 just broadcasts query.groups so the groups are fetched
                            // again.
                            if (removeEid.equals(app.getUserData().getEid()) && removeType.equals("2")) {
                                ArrayList<FamilyData> FamilyDataList = app.getUserData().getFamilyList();
                                FamilyData removeFamily = null;
                                for (FamilyData data : FamilyDataList) {
                                    if (removeGroup.equals(data.getFamilyId())) {
                                        removeFamily = data;
                                        break;
                                    }
                                }
                                if (removeFamily == null) {
                                    return;
                                }
                                WatchData removeWatch = removeFamily.getWatchlist().get(0);
                                FamilyDataList.remove(removeFamily);
                                UserRelationDao.getInstance(getApplicationContext()).removeByFamily(removeGroup);
                                app.getUserData().getWatchList().remove(removeWatch);
                                if (app.getUserData().getWatchList().size() > 0) {
                                    // Losing the focused watch moves focus to the first remaining
                                    // watch and broadcasts resetwatch. Losing a different watch
                                    // broadcasts resetwatch with family_id added. Losing the last
                                    // watch runs logoutQuick.
                                    if (removeWatch.equals(app.getUserData().getFocusWatch())) {
                                        app.getUserData().setFocusWatch(app.getUserData().getWatchList().get(0));
                                        // 通知切换设备
                                        sendBroadcast(new Intent("com.evdevan.xunsmart.action.unbind.resetwatch"));
                                    } else {
                                        // 只刷新界面
                                        Intent intent = new Intent("com.evdevan.xunsmart.action.unbind.resetwatch");
                                        intent.putExtra("family_id", removeWatch.getFamilyId());
                                        sendBroadcast(intent);
                                    }
                                } else {
                                    app.logoutQuick("CID_E2G_DOWN be remove out");
                                }
                                // The toast is the only part that depends on sourceType and SEID;
                                // the removal above happens in both cases.
                                if (sourceType != null && sourceType.intValue() == 1 && SEID.equals(app.getUserData().getEid())) {
                                    ToastUtils.showStyledToast(this, "在其他处退出" + removeWatch.getNickname()
                                            + getText(R.string.family_suffix), Toast.LENGTH_SHORT);
                                    break;
                                }
                                ToastUtils.showStyledToast(this, "被管理员移出" + removeWatch.getNickname()
                                        + getText(R.string.family_suffix), Toast.LENGTH_SHORT);
                                break;
                            }
                            sendBroadcast(new Intent("com.evdevan.xunsmart.action.query.groups"));
                            break;
                        }
                        case 220: {
                            String removeGroup = (String) payload.get("GID");
                            // Removes the local copy of a dissolved group. The loop breaks right
                            // after removing the matched family, so the list is not iterated again
                            // after the change. With no watch left, logoutQuick runs only when no
                            // license is set.
                            if (removeGroup != null && removeGroup.length() > 0) {
                                WatchData removeWatch = null;
                                ArrayList<FamilyData> FamilyDataList = app.getUserData().getFamilyList();
                                for (FamilyData data : FamilyDataList) {
                                    if (!removeGroup.equals(data.getFamilyId())) {
                                        continue;
                                    }
                                    removeWatch = data.getWatchlist().get(0);
                                    FamilyDataList.remove(data);
                                    UserRelationDao.getInstance(getApplicationContext()).removeByFamily(removeGroup);
                                    app.getUserData().getWatchList().remove(removeWatch);
                                    if (app.getUserData().getWatchList().size() > 0) {
                                        if (removeWatch.equals(app.getUserData().getFocusWatch())) {
                                            app.getUserData().setFocusWatch(app.getUserData().getWatchList().get(0));
                                            // 通知切换设备
                                            sendBroadcast(new Intent("com.evdevan.xunsmart.action.unbind.resetwatch"));
                                        }
                                    } else if (TextUtils.isEmpty(app.getLicense())) {
                                        app.logoutQuick("CID_E2G_DOWN  group be remove  by admin");
                                    }
                                    break;
                                }
                                if (removeWatch != null) {
                                    ToastUtils.showStyledToast(this, removeWatch.getNickname()
                                            + getText(R.string.family_suffix) + "被管理员解散", Toast.LENGTH_SHORT);
                                }
                            }
                            break;
                        }
                        case 210: {
                            // 210 refreshes one device by requesting its details; the 10262 reply
                            // is parsed, saved and broadcast.
                            String GChangeID = (String) payload.get("GID");
                            requestDeviceDetail((String) payload.get("EID"));
                            break;
                        }
                        case 211: {
                            sendBroadcast(new Intent("com.evdevan.xunsmart.action.query.groups"));
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            case 40112: {
                // 头像上传结果
                if (MessageJsonBuilder.getSeqNumber(response) == headImageSn) {
                    WatchData watchData = app.getUserData().getFocusWatch();
                    if (rc == 1) {
                        if (headImageType == 1) {
                            JSONObject tmpreqObject = new JSONObject();
                            tmpreqObject.put("Custom", watchData.getCustomData().toJsonStr());
                            requestSetDevice(watchData.getEid(), tmpreqObject);
                        } else if (headImageType == 2) {
                            requestUpdateField(app.getUserData().getEid(), "Custom", app.getUserData().getCustomData().toJsonStr());
                        }
                    } else {
                        if (rc == -201 || rc == -202) {
                            ToastUtils.showToast(this, getString(R.string.phone_network_error_prompt));
                        } else {
                            ToastUtils.showToast(this, getString(R.string.modify_failed));
                        }
                        WatchDao.getInstance(getApplicationContext()).restoreWatch(watchData);
                        sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.set.device.info").putExtra("setting_result", 1));
                    }
                    // 通知界面头像发送完成
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.send.image.data"));
                }
                break;
            }
            case 40122: {
                // 群消息
                int result = MessageJsonBuilder.getResultCode(response);
                if (1 == result) {
                    // Example: Key GP/g1/MSG/x gives newBegin g1/MSG/x and GID g1. The key comes
                    // from the request, so this needs a reply that matched its request.
                    String key = (String) ((JSONObject) request.get("PL")).get("Key");
                    // 去掉"GP/"
                    String newBegin = key.substring(3);
                    String GID = newBegin.substring(0, newBegin.indexOf("/"));
                    if (key.substring(0, 3).equals("GP/")) {
                        handleGroupMessages(GID, (JSONObject) response.get("PL"));
                    }
                    break;
                }
                if (-12 == result) {
                    LogUtil.error("error rc = " + result);
                    break;
                }
                if (-200 == result) {
                    LogUtil.error("error rc = " + result);
                }
                break;
            }
            case 40142: {
                // 消息数量
                int result = MessageJsonBuilder.getResultCode(response);
                if (1 == result) {
                    HashMap req = (JSONObject) request.get("PL");
                    // The group id sits between GP/ and /MSG/ in KeyBegin. Sizes from 1 to 200 are
                    // fetched in slices of at most 3, and the rest is kept in getIntSettings under
                    // the GID for handleGroupMessages. Example: size 10 requests 3 and stores 7;
                    // size 2 requests 2 and stores 0.
                    StringBuilder builder = new StringBuilder((String) req.get("KeyBegin"));
                    if (builder.substring(0, 3).equals("GP/") && builder.indexOf("/MSG/") != -1) {
                        String GID = builder.substring(3, builder.indexOf("/MSG/"));
                        Integer size = (Integer) ((JSONObject) response.get("PL")).get("Size");
                        if (size.intValue() <= 200 && size.intValue() > 0) {
                            if (size.intValue() > 3) {
                                requestMessageSlice(3, builder.toString());
                                app.getIntSettings().put(GID, size.intValue() - 3);
                                break;
                            }
                            requestMessageSlice(size.intValue(), builder.toString());
                            app.getIntSettings().put(GID, 0);
                            break;
                        }
                        // Size -1 is handled like more than 200: a slice of 3 now and 197 later,
                        // 200 in all. Size 0, or any size above 200, requests nothing.
                        if (size.intValue() == -1) {
                            // 超过200条时步长为3
                            requestMessageSlice(3, builder.toString());
                            app.getIntSettings().put(GID, 197);
                            break;
                        }
                    }
                    break;
                }
                if (-12 == result) {
                    LogUtil.error("error rc = " + result);
                    break;
                }
                if (-200 == result) {
                    LogUtil.error("error rc = " + result);
                }
                break;
            }
            case 70012: {
                // 免密登录结果
                if (rc == -14) {
                    // -14 clears the token in memory and in storage. On the welcome screen it logs
                    // out and shows a dialog; anywhere else logoutAndShowWelcome shows the
                    // message.
                    String clear_login_cache = "您的" + getString(R.string.xun_app_name) + "登录状态已经失效，请重新登录！";
                    app.setLoginToken(null);
                    app.putEncryptedString("login_token", null);
                    if (app.getTopActivityClassName().equals(WelcomeActivity.class.getName())) {
                        app.logout(clear_login_cache);
                        DialogUtils.showDialogActivity(
                                getApplicationContext(),
                                "提示",
                                clear_login_cache,
                                null,
                                null,
                                new DismissClickListener(this),
                                getText(R.string.confirm).toString());
                        break;
                    }
                    app.logoutAndShowWelcome(clear_login_cache);
                    break;
                }
                if (rc == 1) {
                    // On success the stored token is reused as sessionId and the service is marked
                    // logged in. Requests waiting for the network are then resent, and the groups
                    // are queried again.
                    sessionId = app.getLoginToken();
                    app.setLoginState(259);
                    setLoggedIn(true);
                    if (app.getInitialized()) {
                        app.setMipushAlias();
                    }
                    resendTimedOut();
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.query.groups"));
                }
                break;
            }
            case 70022: {
                // 账户信息（服务器时间）
                int result = MessageJsonBuilder.getResultCode(response);
                if (1 == result) {
                    String gmt = TimeUtils.normalizeTimeKey((String) ((JSONObject) response.get("PL")).get("GMT"));
                    for (FamilyData fData : app.getUserData().getFamilyList()) {
                        // Families whose next content key or last notice key still holds the
                        // asterisk placeholder get the server GMT, or a fixed default key,
                        // respectively.
                        if (app.getNextContentKey(fData.getFamilyId()).equals("**********")) {
                            app.setNextContentKey(fData, gmt);
                        }
                        if (app.getLastNoticeMsgKey(fData.getFamilyId()).equals("**********")) {
                            app.setLastNoticeMsg(fData.getFamilyId(), "20170101010101001");
                        }
                    }
                    break;
                }
                if (-12 == result) {
                    LogUtil.error("error rc = " + result);
                    break;
                }
                if (-200 == result) {
                    LogUtil.error("error rc = " + result);
                }
                break;
            }
            case 79002: {
                // 在其他设备登录
                String jsonstring = (String) response.get("CP");
                // A CP with the app's own prefix drops the session quietly and returns before the
                // logout message below is built.
                if (jsonstring != null && jsonstring.startsWith(AdsInfoUtil.getCpPrefix(getApplicationContext()))) {
                    setLoggedIn(false);
                    handleDisconnect();
                    app.setLoginToken(null);
                    app.putEncryptedString("login_token", null);
                    return;
                }
                String name;
                if (jsonstring != null && jsonstring.length() > 0 && app.getLastUid() != null) {
                    // Example: CP a_b_c_M_N takes model M from index 3, while iOS_a_b_c_M takes
                    // the last element, M. The account label in the message depends on the prefix
                    // of app.getLastUid(). Without CP or a last uid, a generic warning is shown.
                    String[] sArray = jsonstring.split("_");
                    String model = sArray[3];
                    if (sArray[0].equals("iOS")) {
                        model = sArray[sArray.length - 1];
                    }
                    String burst;
                    if (!app.getLastUid().startsWith("qq") && !app.getLastUid().startsWith("QQ")) {
                        if (app.getLastUid().startsWith("weixin")) {
                            burst = "微信";
                        } else {
                            burst = "小米";
                        }
                    } else {
                        burst = "QQ";
                    }
                    name = "您的" + getString(R.string.xun_app_name) + "于" + TimeUtils.getRelativeDayLabel(TimeUtils.getNowLocalKey())
                            + "在" + model + "设备上通过" + burst + "账号登录。如果这不是您的操作，您的" + burst
                            + "账号已经泄露，请尽快登录" + burst + "账号修改密码。";
                } else {
                    name = "已经在其他处登录！请注意账号安全";
                }
                app.logoutAndShowWelcome(name);
                break;
            }
            default:
                break;
        }
    }

    public boolean sendRequest(MessageData msg) {
        // Requires a logged-in session. Requests that must go out before login use
        // sendRequestAsync.
        return enqueueMessage(msg, true);
    }

    /** 是否有与回复匹配的待处理消息 */
    private synchronized boolean hasPendingMatch(JSONObject json) {
        // Uses the same rule as handleResponse: equal SN and a reply CID one above the request's.
        // A missing or non-integer CID throws inside and counts as no match.
        boolean matched = false;
        try {
            Integer sn = (Integer) json.get("SN");
            int cid = (Integer) json.get("CID");
            for (MessageData msg : pendingMessages) {
                Integer pendingSn = (Integer) msg.reqMsg.get("SN");
                int pendingCid = (Integer) msg.reqMsg.get("CID");
                if (pendingSn != null && sn != null && sn.compareTo(pendingSn) == 0 && cid == pendingCid + 1) {
                    matched = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matched;
    }

    /** 连接是否可用 */
    public boolean isConnected() {
        // Needs both a socket object and the connected flag; a socket object alone does not count
        // as connected.
        return socket != null && connected;
    }

    /**
     * 请求获取成员信息
     *
     * @param eid
     */
    public void requestMemberInfo(String eid) {
        MessageData msg = new MessageData();
        msg.setCallback(this);
        HashMap<String, Object> map = new JSONObject();
        map.put("EID", eid);
        msg.setReqMsg(app.buildApiParams(10061, map));
        sendRequest(msg);
    }

    /** 保存睡眠模式设置 */
    public void saveSleepMode(String eid, String value) {
        // Stores the single JSON object wrapped in a one-element array under eid + sleep_mode.
        // Null, empty and "[]" values leave the stored value unchanged.
        if (value != null && value.length() > 0 && !value.equals("[]")) {
            JSONObject object = (JSONObject) JSONValue.parse(value);
            JSONArray array = new JSONArray();
            array.add(object);
            app.putEncryptedString(eid + "sleep_mode", array.toString());
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * 请求家庭组列表
     *
     * @param callback
     */
    public void requestFamilyList(JsonResponseCallback callback) {
        MessageData msg = new MessageData();
        msg.setCallback(callback);
        // Sends 20091 with no payload. The 20092 reply goes to the given callback, and to
        // onResponse's family-list case when the callback is this service.
        msg.setReqMsg(MessageJsonBuilder.buildVersionedMessage(
                20091, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), app.getLoginToken(), (Object) null));
        sendRequest(msg);
    }

    /** 解析单条群通知消息 */
    void parseNoticeMsg(String key, JSONObject json) {
        // 去掉"GP/"
        String rest = key.substring(3);
        // Example: key GP/g1/MSG/t1 gives rest g1/MSG/t1. The first '/' is at index 2, and
        // skipping the five characters of /MSG/ leaves timeKey t1, while gid is g1.
        String timeKey = rest.substring(rest.indexOf('/') + 5);
        String gid = rest.substring(0, rest.indexOf('/'));
        for (FamilyData data : app.getUserData().getFamilyList()) {
            if (gid.equals(data.getFamilyId())) {
                String srcEid = (String) json.get("EID");
                // Messages from the user's own EID, and messages already stored for that
                // timestamp, are skipped, so a message delivered twice adds no second row and no
                // second unread count.
                if (!srcEid.equals(app.getUserData().getEid()) && !ChatMsgDao.getInstance(getApplicationContext())
                        .hasChatMsg(data.getFamilyId(), app.getUserData().getEid(), TimeUtils.toTimeStamp(timeKey))) {
                    NoticeMsgData noticeMsg = new NoticeMsgData();
                    noticeMsg.setmTimeStamp(TimeUtils.toTimeStamp(timeKey));
                    noticeMsg.setmSrcid(srcEid);
                    noticeMsg.setmGroupid(data.getFamilyId());
                    noticeMsg.setmContent(json.get("Content").toString());
                    noticeMsg.setmType((Integer) json.get("Type"));
                    ChatMsgDao.getInstance(getApplicationContext()).insertChatMsg(data.getFamilyId(), app.getUserData().getEid(), noticeMsg);
                    app.setNextContentKey(data, TimeUtils.toContentKey(TimeUtils.toTimeStamp(timeKey)));
                    sendBroadcast(new Intent("com.evdevan.xunsmart.acion.parse.notice.msg.done"));
                    app.updateNewNoticeCount(data.getFamilyId(), true);
                }
            }
        }
    }

    /** 更新用户某个字段 */
    public void requestUpdateField(String eid, String field, String value) {
        MessageData msg = new MessageData();
        msg.setCallback(this);
        HashMap<String, Object> map = new JSONObject();
        map.put(field, value);
        map.put("EID", eid);
        msg.setReqMsg(app.buildApiParams(10051, map));
        sendRequest(msg);
    }

    /** 重新连接服务器 */
    public void reconnect() {
        // With a socket still present, the call counts as a failure, and only every third such
        // call gets past shouldReconnect's teardown. With no socket it connects at once. Without a
        // known host it first runs a lookup, whose ConnectCallback continues the connect.
        if (socket != null) {
            failCount++;
            if (!shouldReconnect()) {
                return;
            }
        }
        try {
            if (buildServerUrl() == null) {
                boolean useTestServer = app.getPrefInt("dev_server_flag", 1) == 0;
                startServerLookup(app.getPrefString("server_host", useTestServer ? "nodetest.server.example" : "node.server.example"),
                        new ConnectCallback(this));
            } else {
                connectSocket();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 请求设备详情 */
    public void requestDeviceDetail(String eid) {
        MessageData msg = new MessageData();
        msg.setCallback(this);
        HashMap<String, Object> map = new JSONObject();
        map.put("EID", eid);
        msg.setReqMsg(app.buildApiParams(10261, map));
        sendRequest(msg);
    }

    /** 保存护眼设置 */
    public void saveProtectEye(String eid, String value) {
        // Same storage rule as saveSleepMode, under eid + protect_eye.
        if (value != null && value.length() > 0 && !value.equals("[]")) {
            JSONObject object = (JSONObject) JSONValue.parse(value);
            JSONArray array = new JSONArray();
            array.add(object);
            app.putEncryptedString(eid + "protect_eye", array.toString());
        }
    }

    /** 处理群消息列表，并继续请求剩余消息 */
    private void handleGroupMessages(String GID, JSONObject payload) {
        // Stores one slice of group messages and requests the next one. getStringCache keeps the
        // earliest timestamp seen per group, getPrefCache a key to skip, and getIntSettings how
        // many messages remain to fetch.
        StringBuffer nextKey = new StringBuffer();
        StringBuffer earliestKey = new StringBuffer();
        if (app.getStringCache().get(GID) != null) {
            earliestKey.append(TimeUtils.toKeyTime(app.getStringCache().get(GID)));
        } else {
            // Without a cached earliest time, the comparison starts from an all-nines string. An
            // item key replaces it whenever the current value compares greater.
            earliestKey.append("99999999999999999");
        }
        if (GID != null && payload != null && app.getUserData().getFamilyList() != null
                && app.getUserData().getFamilyList().size() > 0) {
            ArrayList list = (JSONArray) payload.get("List");
            for (FamilyData data : app.getUserData().getFamilyList()) {
                if (GID.equals(data.getFamilyId())) {
                    HashMap item = null;
                    for (int idx = 0; idx < list.size(); idx++) {
                        item = (JSONObject) list.get(idx);
                        String key = (String) item.get("Key");
                        // The item whose key equals the group's cached key is skipped entirely.
                        if (!app.getPrefCache().get(data.getFamilyId()).equals(key)) {
                            if (earliestKey.toString().compareTo(key) > 0) {
                                earliestKey.delete(0, earliestKey.length());
                                earliestKey.append(key);
                                app.getStringCache().put(GID, TimeUtils.toTimeStamp(earliestKey.toString()));
                            }
                            if (item.get("EID") != null) {
                                String srcEid = (String) item.get("EID");
                                // Messages from the user's own EID, and messages already stored,
                                // are not inserted. Each inserted message raises the group's
                                // unread count.
                                if (!srcEid.equals(app.getUserData().getEid())) {
                                    String timeStamp = TimeUtils.toTimeStamp(key);
                                    if (!ChatMsgDao.getInstance(getApplicationContext())
                                            .hasChatMsg(data.getFamilyId(), app.getUserData().getEid(), timeStamp)) {
                                        NoticeMsgData noticeMsg = new NoticeMsgData();
                                        noticeMsg.setmTimeStamp(timeStamp);
                                        noticeMsg.setmType((Integer) item.get("Type"));
                                        noticeMsg.setmSrcid(srcEid);
                                        noticeMsg.setmGroupid(data.getFamilyId());
                                        noticeMsg.setmContent(item.get("Content").toString());
                                        ChatMsgDao.getInstance(getApplicationContext())
                                                .insertChatMsg(data.getFamilyId(), app.getUserData().getEid(), noticeMsg);
                                        app.updateNewNoticeCount(data.getFamilyId(), true);
                                    }
                                }
                            }
                        }
                    }
                    // After the loop, item is the last list entry, so the next slice starts from
                    // the last key's timestamp shifted by shiftTimeStamp. Example: 7 remaining
                    // requests 3 and keeps 4, then 3 and keeps 1, then 1 and keeps 0. At 0, the
                    // next content key is set from the earliest cached time and nothing more is
                    // requested.
                    if (list.size() > 0) {
                        String lastTime = TimeUtils.toTimeStamp((String) item.get("Key"));
                        nextKey.append("GP/" + data.getFamilyId() + "/MSG/" + TimeUtils.toKeyTime(TimeUtils.shiftTimeStamp(lastTime)));
                        // The remaining count is expected to have been stored by the 40142
                        // handling for the same group.
                        int remain = app.getIntSettings().get(data.getFamilyId()).intValue();
                        if (remain == 0) {
                            if (app.getStringCache().get(data.getFamilyId()) != null) {
                                app.setNextContentKey(data, TimeUtils.toContentKey(app.getStringCache().get(data.getFamilyId())));
                            }
                        } else if (remain > 3) {
                            requestMessageSlice(3, nextKey.toString());
                            app.getIntSettings().put(data.getFamilyId(), app.getIntSettings().get(data.getFamilyId()).intValue() - 3);
                        } else {
                            requestMessageSlice(app.getIntSettings().get(data.getFamilyId()).intValue(), nextKey.toString());
                            app.getIntSettings().put(data.getFamilyId(), 0);
                        }
                        sendBroadcast(new Intent("com.evdevan.xunsmart.acion.parse.notice.msg.done"));
                    }
                }
            }
        }
    }

    /** 打开通话界面 */
    public void startCallActivity(int type, String eid, String pwd) {
        // Every extra comes from the focus watch, so handleCallCommand sets the focus watch before
        // calling this. NEW_TASK is needed because the activity is started from a Service, and
        // EXCLUDE_FROM_RECENTS keeps the call screen out of the recent-apps list.
        WatchData focusWatch = app.getUserData().getFocusWatch();
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tutkUid", focusWatch.getTutkUid());
        intent.putExtra("tutkType", "1");
        intent.putExtra("EID", focusWatch.getEid());
        intent.putExtra("NickName", focusWatch.getNickname());
        intent.putExtra("pwd", pwd);
        intent.putExtra("headPath", XunSmartApp.getIconDir() + "/" + focusWatch.getHeadPath() + ".jpg");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    String absToString(int sn) {
        // Example: -123 gives "123". Integer.MIN_VALUE stays negative, because Math.abs has no
        // positive int for it.
        return Integer.toString(Math.abs(sn));
    }

    /** 发送加入请求结果 */
    void sendJoinResult(int cid, int sn, String eids, JSONObject json) {
        // Copies the request's payload, then sets sub_action 200 and the cid argument as RC. The
        // reply reuses the request's SN and, when present, its Version.
        String[] eidArray = new String[]{eids};
        String version = (String) json.get("Version");
        MessageData msg = new MessageData();
        msg.setCallback(this);
        JSONObject payloadObject = MessageJsonBuilder.getPayloadObject(json);
        JSONObject opObject = new JSONObject(payloadObject);
        opObject.put("sub_action", 200);
        opObject.put("RC", cid);
        msg.setReqMsg(MessageJsonBuilder.buildTargetEidMessage(
                30011, sn, app.getLoginToken(), null, eidArray, opObject));
        if (version != null) {
            msg.getReqMsg().put("Version", version);
        }
        sendRequest(msg);
    }

    /**
     * 发送异步请求
     *
     * @param msg
     * @return
     */
    public boolean sendRequestAsync(MessageData msg) {
        // Skips the login requirement. requestLogin and sendAdsInfo go through here, since
        // sendRequest would fail them with -203 while loggedIn is false.
        return enqueueMessage(msg, false);
    }

    /** 发送请求 */
    private boolean enqueueMessage(MessageData msg, boolean requireLogin) {
        // The error is chosen in order: no network gives -201, a network without a usable socket
        // gives -202, and a request that needs login while logged out gives -203.
        boolean networkOk;
        int errorCode = -201;

        networkOk = isNetworkConnected();
        if (networkOk) {
            if (!isConnected()) {
                errorCode = -202;
                networkOk = false;
            } else if (requireLogin && !loggedIn) {
                errorCode = -203;
                networkOk = false;
            }
        }

        // Requests without a Version get 00060000 before they are queued or sent.
        if (msg.getReqMsg().get("Version") == null) {
            msg.getReqMsg().put("Version", "00060000");
        }

        if (networkOk) {
            // The request joins pendingMessages before it is sent, so even a very fast reply finds
            // it to match. The result is whatever sendEncrypted returns.
            addPending(msg);
            LogUtil.error("sendmsg cid=" + msg.reqMsg.get("CID") + ",sn=" + msg.reqMsg.get("SN"));
            app.onLogoutEvent("sdmsg cid=" + msg.reqMsg.get("CID") + ",sn=" + msg.reqMsg.get("SN") + " ,msglength" + msg.reqMsg.toJSONString().length());
            return sendEncrypted(msg.reqMsg.toJSONString());
        }
        // A request that cannot go out is queued as well, so the synthetic reply below matches it
        // in handleResponse and reaches its callback like a real reply. needNetTimeout delays that
        // reply by 30000 ms, and during that time resendTimedOut can still send the request after
        // a 70012 success.
        addPending(msg);

        // -201:手机网络未连接 -202:服务器未连接 -203:未登录
        JSONObject envelope = new JSONObject();
        envelope.put("SN", msg.reqMsg.get("SN"));
        // Example: request CID 10251 with SN 9 and no network gives {SN:9, CID:10252, RC:-201}.
        envelope.put("CID", ((Integer) msg.reqMsg.get("CID")) + 1);
        envelope.put("RC", errorCode);
        if (msg.getNeedNetTimeout()) {
            Message delayed = handler.obtainMessage(0x5000);
            delayed.getData().putString("json_object", envelope.toJSONString());
            handler.sendMessageDelayed(delayed, 30000);
        } else {
            Message immediate = handler.obtainMessage(0x2000);
            immediate.getData().putString("json_object", envelope.toJSONString());
            immediate.sendToTarget();
        }
        return false;
    }

    /** 检查超时 */
    private synchronized void checkTimeouts(int elapsedMs) {
        // timeout is in ms; sendWithTimeout multiplies its seconds by 1000. Example with elapsedMs
        // 20000: a 45000 ms request drops to 25000, then to 5000, and on the third call 5000 <
        // 20000 posts RC -200, which handleResponse delivers and removes.
        if (pendingMessages.size() <= 0) {
            return;
        }
        Iterator<MessageData> iterator = pendingMessages.iterator();
        while (iterator.hasNext()) {
            MessageData msg = iterator.next();
            if (msg.timeout < elapsedMs) {
                JSONObject envelope = new JSONObject();
                envelope.put("SN", msg.reqMsg.get("SN"));
                envelope.put("CID", ((Integer) msg.reqMsg.get("CID")) + 1);
                envelope.put("RC", -200);

                Message nowMsg = handler.obtainMessage(0x2000);
                nowMsg.getData().putString("json_object", envelope.toJSONString());
                nowMsg.sendToTarget();
            } else {
                msg.timeout -= elapsedMs;
            }
        }
    }

    /**
     * 通过域名访问服务器
     *
     * @param strHost
     * @param callback
     */
    private void startServerLookup(String strHost, SimpleCallback callback) {
        // Any unfinished lookup is cancelled first; an AsyncTask cancelled this way gets
        // onCancelled instead of onPostExecute. ResolveHostTask receives the host and the callback
        // that continues the connect.
        if (serverTask != null) {
            serverTask.cancel(true);
            serverTask = null;
        }
        serverTask = new ResolveHostTask(this, strHost, callback).execute(new String[0]);
    }

    /**
     * 处理返回的结果
     *
     * @param respJson
     */
    private synchronized void handleResponse(JSONObject respJson) {
        // Without an integer SN and CID, the reply goes to onResponse with a null request.
        // Otherwise the first pending request with the same SN and a CID one lower receives a
        // clone, through its callback or through onResponse, and is removed. Unmatched replies,
        // including server pushes, go to onResponse with a null request.
        List<MessageData> handled = new ArrayList<>();
        boolean matched = false;
        Integer sn = null;
        int cid;
        try {
            sn = (Integer) respJson.get("SN");
            cid = (Integer) respJson.get("CID");
        } catch (Exception e) {
            onResponse(null, (JSONObject) respJson.clone());
            cid = 0;
            return;
        }

        if (pendingMessages.size() > 0) {
            for (MessageData msg : pendingMessages) {
                Integer pendingSn = (Integer) msg.reqMsg.get("SN");
                int pendingCid = (Integer) msg.reqMsg.get("CID");
                // Example: a reply with SN 123 and CID 10012 matches the pending request with SN
                // 123 and CID 10011. When two requests share an SN, list order decides which one
                // matches.
                if (pendingSn == null || sn == null || sn.compareTo(pendingSn) != 0 || cid != pendingCid + 1) {
                    continue;
                }
                JSONObject cloneJson = (JSONObject) respJson.clone();
                if (msg.callback != null) {
                    msg.callback.onResponse(msg.reqMsg, cloneJson);
                } else {
                    onResponse(msg.reqMsg, cloneJson);
                }
                handled.add(msg);
                matched = true;
                break;
            }

            if (!matched) {
                onResponse(null, (JSONObject) respJson.clone());
            }
            // Removal happens after the loop, so the list does not change while it is being
            // iterated.
            pendingMessages.removeAll(handled);
            return;
        }
        onResponse(null, (JSONObject) respJson.clone());
    }

    /** 设置登录状态 */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** 更改昵称 */
    public void requestNickNameChange(String nickName, JsonResponseCallback callback) {
        // Sends only NickName as CID 10051, like requestUpdateField but without EID, and routes
        // the reply to the given callback.
        MessageData msg = new MessageData();
        msg.setCallback(callback);
        HashMap<String, Object> reqObject = new JSONObject();
        reqObject.put("NickName", nickName);
        msg.setReqMsg(MessageJsonBuilder.buildVersionedMessage(
                10051, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(),
                app.getLoginToken(), reqObject));
        sendRequest(msg);
    }

    /**
     * 请求获得账户信息
     *
     * @param callback
     */
    public void requestAccountInfo(JsonResponseCallback callback) {
        // Sends 70021 with no payload. When the callback is this service, the 70022 reply fills
        // placeholder keys from the server GMT.
        MessageData msg = new MessageData();
        msg.setCallback(callback);
        msg.setReqMsg(MessageJsonBuilder.buildVersionedMessage(
                70021, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(),
                app.getLoginToken(), (Object) null));
        sendRequest(msg);
    }

    /**
     * 发送通知具体账户
     *
     * @param TEIDs
     * @param TGID
     * @param KEY
     * @param smsContent
     * @param callback
     */
    public int sendTeidMessage(String TEIDs, String TGID, String KEY, String smsContent, JsonResponseCallback callback) {

        // The SN, which is also returned, is embedded in the SMS field as <sn,eid,E501>. Example:
        // SN 42 and user EID e1 give <42,e1,E501>. KEY names the field that carries smsContent.
        MessageData msg = new MessageData();
        msg.setCallback(callback);

        JSONObject reqObject = new JSONObject();
        int sn = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
        reqObject.put(KEY, smsContent);
        reqObject.put("TEID", TEIDs);
        reqObject.put("settype", "true");
        reqObject.put("TGID", TGID);
        reqObject.put("SMS", new StringBuffer().append("<" + sn + "," + app.getUserData().getEid() + ",E501>").toString());
        msg.setReqMsg(MessageJsonBuilder.buildMessage(60031, sn, app.getLoginToken(), reqObject));
        sendRequest(msg);
        return sn;
    }

    /**
     * 发送一个key获得键值
     *
     * @param eid
     * @param Key
     * @param callback
     */
    public int requestKeyValue(String eid, String Key, JsonResponseCallback callback) {
        MessageData msg = new MessageData();
        msg.setCallback(callback);
        HashMap<String, Object> map = new JSONObject();
        map.put("EID", eid);
        map.put("Key", Key);
        // Returns the SN so the caller can recognise the 60022 reply, which is delivered to
        // callback.
        int sn = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
        msg.setReqMsg(MessageJsonBuilder.buildVersionedMessage(
                60021, sn,
                app.getLoginToken(), map));
        sendRequest(msg);
        return sn;
    }

    /**
     * 使用指定sn发送通知
     *
     * @param TEIDs
     * @param TGID
     * @param i
     * @param KEY
     * @param smsContent
     * @param callback
     */
    public int sendGroupSms(String TEIDs, String TGID, int i, String KEY, String smsContent, JsonResponseCallback callback) {
        // Same as sendTeidMessage, but the SN is the caller's i, which is returned and embedded in
        // the SMS field.
        MessageData msg = new MessageData();
        msg.setCallback(callback);
        JSONObject reqObject = new JSONObject();
        reqObject.put(KEY, smsContent);
        reqObject.put("TEID", TEIDs);
        reqObject.put("settype", "true");
        reqObject.put("TGID", TGID);
        reqObject.put("SMS", new StringBuffer().append("<" + i + "," + app.getUserData().getEid() + ",E501>").toString());
        msg.setReqMsg(MessageJsonBuilder.buildMessage(60031,
                i, app.getLoginToken(), reqObject));
        sendRequest(msg);
        return i;
    }

    /**
     * 读取之前设置的key value (CID 60051); the 60052 reply carries PL keyed by these keys.
     *
     * @param callback
     */
    public void requestDeleteKeys(String eid, String[] keys, JsonResponseCallback callback) {
        MessageData msg = new MessageData();
        msg.setCallback(callback);
        JSONArray keyArray = new JSONArray();

        // Null and empty keys are left out of the Keys array.
        for (String key : keys) {
            if (!"".equals(key) && key != null) {
                keyArray.add(key);
            }
        }
        HashMap<String, Object> map = new JSONObject();
        map.put("EID", eid);
        map.put("Keys", keyArray);
        msg.setReqMsg(app.buildApiParams(60051, map));
        sendRequest(msg);
    }

    /**
     * 向指定设备发送带超时的消息，返回sn
     *
     * @param TEID
     * @param SNCount
     * @param sWriteDate
     * @param timeout seconds
     * @param netTimeOutFlag
     * @param callback
     */
    public int sendWithTimeout(String TEID, int SNCount, JSONObject sWriteDate, int timeout, boolean netTimeOutFlag, JsonResponseCallback callback) {
        MessageData msg = new MessageData();
        msg.setCallback(callback);
        // timeout is given in seconds and stored in ms, so 30 becomes 30000, which checkTimeouts
        // counts down. With netTimeOutFlag set, a failure while offline is reported 30000 ms late,
        // and the request can be resent after a 70012 success.
        msg.setTimeout(timeout * 1000);
        msg.setFinalTimeout(timeout * 1000);
        msg.setNeedNetTimeout(netTimeOutFlag);
        String[] eids = new String[]{TEID};
        msg.setReqMsg(MessageJsonBuilder.buildTargetEidMessage(
                30011, SNCount, app.getLoginToken(), null, eids, sWriteDate));
        sendRequest(msg);
        return SNCount;
    }

    /** 登录请求 */
    public void requestLogin(String eid, String password, String UUID) {
        MessageData msg = new MessageData();
        msg.setCallback(this);
        HashMap<String, Object> reqObject = new JSONObject();
        reqObject.put("Name", eid);
        reqObject.put("Password", password);
        reqObject.put("Uuid", UUID);
        reqObject.put("Type", 102);
        reqObject.put("ads", AdsInfoUtil.getAdsInfo(getApplicationContext()));
        // The login goes out through sendRequestAsync, because loggedIn stays false until its
        // 10012 reply. The previous sessionId is sent as the token, and sendEncrypted creates a
        // fresh AES key for CID 10011.
        int sn = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();

        msg.setReqMsg(MessageJsonBuilder.buildVersionedMessage(
                10011, sn, sessionId, reqObject));
        sendRequestAsync(msg);
    }

    /**
     * 设置设备具体信息
     *
     * @param eid
     * @param reqObject
     */
    public void requestSetDevice(String eid, JSONObject reqObject) {
        MessageData msg = new MessageData();
        msg.setCallback(this);
        // reqObject is changed in place: EID is added to the caller's own object before it is sent
        // as CID 10251.
        reqObject.put("EID", eid);
        msg.setReqMsg(app.buildApiParams(10251, reqObject));
        sendRequest(msg);
    }

    /**
     * 向家庭组发送动作通知
     *
     * @param subAction
     * @param GID
     * @param eid
     */
    private void requestFamilyAction(String eid, String GID, int subAction) {
        MessageData msg = new MessageData();
        msg.setCallback(this);

        JSONObject payload = new JSONObject();
        payload.put("sub_action", subAction);
        payload.put("EID", eid);

        // Sent as CID 30031 to the group GID. Incoming 30032 pushes with sub_action 210 or 211 are
        // handled in onResponse.
        msg.setReqMsg(MessageJsonBuilder.buildTargetMessage(
                30031, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), app.getLoginToken(), null, GID, payload));
        sendRequest(msg);
    }

    /**
     * 上传头像图片
     *
     * @param type
     * @param eid
     * @param data
     */
    public int uploadHeadImage(int type, String eid, byte[] data) {
        MessageData msg = new MessageData();
        msg.setCallback(this);
        // Uploads get a 60000 ms timeout. The image is sent as Base64 without line breaks under
        // head_image_date, keyed by GP/<eid>/HEAD/, and headImageType and headImageSn are recorded
        // for the 40112 reply.
        msg.setTimeout(60000);
        JSONObject photoObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        dataObject.put("head_image_date", Base64.encodeToString(data, Base64.NO_WRAP));
        photoObject.put("GP/" + eid + "/HEAD/", dataObject);
        int sn = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
        msg.setReqMsg(MessageJsonBuilder.buildVersionedMessage(
                40111, sn, app.getLoginToken(), photoObject));
        sendRequest(msg);
        app.onLogoutEvent("startPhotoZoom sendHeadImageE2c mapBytes.size:" + data.length);
        LogUtil.debug("IMG startPhotoZoom sendHeadImageE2c mapBytes.size:" + data.length);
        headImageType = type;
        headImageSn = sn;
        return sn;
    }

    /**
     * 请求获得消息切片
     *
     * @param size
     * @param kBegin
     */
    private void requestMessageSlice(int size, String kBegin) {
        // Asks with CID 40121 for size messages starting at kBegin. The 40122 reply reads Key back
        // from this request and hands the list to handleGroupMessages.
        MessageData msg = new MessageData();
        msg.setCallback(this);
        HashMap<String, Object> map = new JSONObject();
        map.put("Key", kBegin);
        map.put("Size", size);
        map.put("Type", "all");
        msg.setReqMsg(app.buildApiParams(40121, map));
        sendRequest(msg);
    }

    /**
     * 绑定成功后请求家庭组列表
     *
     * @param sdt
     * @param eid
     */
    private void requestGroupMembers(String eid, int sdt) {
        MessageData msg = new MessageData();
        // The 20092 reply goes to BindResultCallback with eid and sdt, not to onResponse's
        // family-list case.
        msg.setCallback(new BindResultCallback(this, eid, sdt));

        JSONObject payload = new JSONObject();
        msg.setReqMsg(app.buildApiParamsWithExtra(20091, null, payload));
        sendRequest(msg);
    }

    /**
     * 处理加入请求
     *
     * @param jsonObject
     */
    public void handleJoinRequest(String jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A request with the same requester, group and timestamp as the previous one is ignored;
        // lastJoinRequest is a one-entry memory for this. An unknown group returns before the
        // dedup key is stored.
        JSONObject json = (JSONObject) JSONValue.parse(jsonObject);
        HashMap payload = MessageJsonBuilder.getPayloadObject(json);
        int sn = MessageJsonBuilder.getSeqNumber(json);
        String nickname = (String) payload.get("NickName");
        String requesterEid = (String) payload.get("EID");
        String time = (String) payload.get("timestamp");
        String groupId = (String) payload.get("GID");
        StringBuilder dialogMessage = new StringBuilder()
                .append(nickname)
                .append("请求加入");
        FamilyData familyData = app.getUserData().queryFamilyByGid(groupId);
        if (familyData == null) {
            return;
        }
        dialogMessage.append(familyData.getFamilyName())
                .append("   ")
                .append(TimeUtils.formatMonthDayTime(time));
        System.currentTimeMillis();
        if (lastJoinRequest != null && lastJoinRequest.equals(requesterEid + groupId + time)) {
            return;
        }
        lastJoinRequest = requesterEid + groupId + time;

        // A reply with RC 7777 goes to the requester right away, before the dialog appears. The
        // dialog's two listeners receive the SN, the requester EID and the original JSON.
        sendJoinReply(7777, sn, requesterEid, json);
        WatchData watchData0 = familyData.getWatchlist().get(0);
        DialogUtils.showDialogActivity(
                getApplicationContext(), "新成员加入请求", dialogMessage.toString(),
                new ZeroRetryClickListener(this, sn, requesterEid, json),
                getText(R.string.bind_ask_ignore).toString(),
                new OneRetryClickListener(this, sn, requesterEid, json),
                getText(R.string.bind_ask_accept).toString());
    }

    /**
     * 处理电量
     *
     * @param eid
     */
    public void handleBatteryLevel(String eid, String batteryLevel) {
        if (eid != null && batteryLevel != null && eid.length() != 0 && batteryLevel.length() != 0) {
            // Only the part before the first underscore is compared, as a long. Example: with 80_x
            // stored, 75_y is ignored, while 85_z replaces it and broadcasts battery.level.change.
            // With nothing stored, any value is saved.
            String bl = batteryLevel.split("_")[0];
            String oldBatteryLevel = app.getEncryptedString(eid + "battery_level", "");
            if (!TextUtils.isEmpty(oldBatteryLevel)) {
                String oldBl = oldBatteryLevel.split("_")[0];
                if (Long.parseLong(bl) <= Long.parseLong(oldBl)) {
                    return;
                }
            }
            app.putEncryptedString(eid + "battery_level", batteryLevel);
            app.onLogoutEvent("set battery: battery=" + batteryLevel + "  eid:" + eid);
            sendBroadcast(new Intent("com.evdevan.xunsmart.action.receive.battery.level.change"));
        }
    }

    /**
     * AES密钥
     *
     * @return
     */
    public String getAesKey() {
        // Falls back to the encrypted aes_key preference when the field is empty; an empty string
        // comes back if no key was ever stored.
        if (aesKey == null || aesKey.length() == 0) {
            aesKey = app.getEncryptedString("aes_key", "");
        }
        return aesKey;
    }

    /**
     * 启动视频通话
     *
     * @param watchData
     */
    public void startVideoCall(WatchData watchData) {
        MiStatInterface.recordCountEvent("ButtonClick", this.getString(R.string.statistics_video_callin));
        // Resets the 45-second countdown and takes a new app.flag, which is the SN of every resend
        // of this call and the value an incoming 117 must match. What 0 sets retryCount to 1 at
        // once, so the first timer tick, 2000 ms later, sends the request.
        callTimeoutSeconds = 45;
        app.flag = Long.valueOf(TimeUtils.getNowGmtKey()).intValue();
        callTimer.sendEmptyMessageDelayed(100, 2000);
        callHandler.postDelayed(new QueryEidRunnable(this, watchData), 100);
        callHandler.sendEmptyMessage(0);
    }

    /**
     * 回复通话请求结果
     *
     * @param SEID 发起通话的EID
     * @param sn   SN
     * @param str2 结果，"2"表示正在通话
     */
    private void sendCallResult(String SEID, int sn, String str2) {
        // Replies to the caller with sub_action 116 and tutk_result, reusing the caller's SN. With
        // a null callback, any matched reply goes to onResponse.
        MessageData msg = new MessageData();
        msg.setCallback(null);
        msg.setNeedNetTimeout(false);
        String[] eids = new String[]{SEID};

        JSONObject payload = new JSONObject();
        payload.put("sub_action", 116);
        payload.put("tutk_result", str2);
        payload.put("SEID", app.getUserData().getEid());
        msg.setReqMsg(MessageJsonBuilder.buildResultMessage(
                30011, sn, eids, app.getLoginToken(), payload));
        sendRequest(msg);
    }

    /**
     * 请求通话
     *
     * @param eid         eid
     * @param tutkUid     tutk对应的uid
     * @param sn          对应序列
     * @param hasCallback 是否需要回调
     */
    private void sendCallRequest(String eid, String tutkUid, int sn, boolean hasCallback) {
        MessageData msg = new MessageData();
        // Only the first send of a call, when callTimeoutSeconds is still 45, gets
        // TutkResultCallback; later resends have no callback. Each attempt waits up to 45000 ms
        // for its reply, and the pwd is the absolute value of the SN as text.
        if (!hasCallback) {
            msg.setCallback(null);
        } else {
            msg.setCallback(new TutkResultCallback(this));
        }

        msg.setTimeout(45000);
        String[] eids = new String[]{eid};
        // 组装数据
        JSONObject payload = new JSONObject();
        payload.put("sub_action", 116);
        payload.put("SN", sn);
        payload.put("SEID", app.getUserData().getEid());
        payload.put("tutkUid", tutkUid);
        payload.put("tutkType", "1");
        payload.put("pwd", absToString(sn));

        msg.setReqMsg(MessageJsonBuilder.buildTargetEidMessage(
                30011, sn, app.getLoginToken(), null, eids, payload));
        sendRequest(msg);
    }

    /** 锁屏时显示来电通知 */
    public void launchCallNotification(int type, String eid, String pwd) {
        startActivity(new Intent(this, CallNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        WatchData focusWatch = app.getUserData().getFocusWatch();
        Intent intent = new Intent(this, CallNotificationService.class);
        intent.putExtra("type", type);
        intent.putExtra("tutkUid", focusWatch.getTutkUid());
        intent.putExtra("tutkType", "1");
        intent.putExtra("EID", focusWatch.getEid());
        intent.putExtra("NickName", focusWatch.getNickname());
        intent.putExtra("pwd", pwd);
        intent.putExtra("headPath", XunSmartApp.getIconDir() + "/" + focusWatch.getHeadPath() + ".jpg");
        startService(intent);
    }

    /**
     * 负责通话状态的handler
     */
    @SuppressLint("HandlerLeak")
    class CallStateHandler extends Handler {
        private CallStateHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drives app.retryCount. What 0 and 1 set it to 1 and take audio focus, and 2 sets it
            // to 2. What 3 resets it to 0 and broadcasts call.end with an optional errorMsg. What
            // 4 resets it, tells the focus watch to end the call and releases audio focus. What 5
            // broadcasts callreq.success.
            switch (msg.what) {
                case 0:
                case 1:
                    // 进入通话，获取音频焦点
                    app.retryCount = 1;
                    AudioPlayer.getInstance().requestFocus(app);
                    break;
                case 2:
                    app.retryCount = 2;
                    break;
                case 3:
                    // 通话结束
                    app.retryCount = 0;
                    Intent endIntent = new Intent("com.evdevan.xunsmart.action.tutk.call.end");
                    if (msg.obj != null) {
                        endIntent.putExtra("errorMsg", (String) msg.obj);
                    }
                    sendBroadcast(endIntent);
                    break;
                case 4:
                    // 通话结束
                    app.retryCount = 0;
                    // Without user data or a focus watch, retryCount is still reset, but the end
                    // notice and the release of audio focus are skipped.
                    if (app.getUserData() != null && app.getUserData().getFocusWatch() != null) {
                        // 通知设备结束通话
                        sendDeviceRequest(app.getUserData().getFocusWatch().getEid());
                        // 放弃音频焦点
                        AudioPlayer.getInstance().abandonFocus(app);
                    }
                    break;
                case 5:
                    // 发送通话请求成功广播
                    sendBroadcast(new Intent("com.evdevan.xunsmart.action.tutk.callreq.success"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 通话计时器，每2秒重发通话请求
     */
    @SuppressLint("HandlerLeak")
    private class CallTimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick sends only while callTimeoutSeconds is non-negative and retryCount is 1, and
            // then schedules the next tick 2000 ms later. The count drops by 2 on every tick.
            // Example: from 45 it sends at 45, 43 … 1, which is 23 attempts, and stops at -1. Any
            // other retryCount ends the loop, because no next tick is scheduled.
            if (callTimeoutSeconds >= 0) {
                if (app.retryCount == 1) {
                    // 循环发送通话请求
                    sendCallRequest(
                            app.getUserData().getFocusWatch().getEid(),
                            app.getUserData().getFocusWatch().getTutkUid(),
                            app.flag,
                            callTimeoutSeconds == 45
                    );
                    // 2s后再发
                    callTimer.sendEmptyMessageDelayed(100, 2000);
                }
            }
            callTimeoutSeconds -= 2;
        }
    }

    /** 消息Handler */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0x2000) {
                // 0x2000 carries a real or synthetic reply to route; 0x2001 fails every pending
                // request.
                JSONObject json = (JSONObject) JSONValue.parse(msg.peekData().getString("json_object"));
                handleResponse(json);
            } else if (what == 0x2001) {
                flushPendingMessages();
            } else if (what == 0x5000) {
                // A delayed offline failure is delivered only while a pending request still has
                // its SN; if the real reply was matched and removed first, the failure is dropped.
                // This check uses the SN only, and handleResponse then applies the CID rule.
                JSONObject json = (JSONObject) JSONValue.parse(msg.peekData().getString("json_object"));
                Integer sn = (Integer) json.get("SN");
                boolean matched = false;
                synchronized (NetService.this) {
                    if (pendingMessages.size() > 0) {
                        Iterator<MessageData> iterator = pendingMessages.iterator();
                        while (iterator.hasNext()) {
                            MessageData m = iterator.next();
                            Integer pendingSn = (Integer) m.reqMsg.get("SN");
                            if (sn != null && pendingSn != null && sn.compareTo(pendingSn) == 0) {
                                matched = true;
                            }
                        }
                    }
                }
                if (matched) {
                    handleResponse(json);
                }
            } else if (what == 0x6000 && !connected && !callBusy) {
                countReconnect();
                handleDisconnect();
            }
        }
    }

    /**
     * @return NetService.LocalBinder
     */
    public class LocalBinder extends Binder {
        public NetService getService() {
            // Returns the service that owns this binder, which gives bound clients in the same
            // process the live instance.
            return NetService.this;
        }
    }
}
