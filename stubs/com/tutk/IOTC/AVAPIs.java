package com.tutk.IOTC;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the ThroughTek AV SDK (libAVAPIs.so, vendor-distributed): only the members the app
 * calls, with the SDK's error values. The other end is a stand-in watch in this process: what the
 * phone's AV server sends (video frames, audio) comes back on the phone's AV client, and while the
 * phone sends no audio the watch sends one silent 38-byte Speex frame every 20 ms, as a watch
 * that has answered does. When the phone's server starts, the watch asks it for video and audio
 * (IOCtrl 0x1FF and 0x300).
 */
public class AVAPIs {
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_INCOMPLETE_FRAME = -20013;
    public static final int AV_ER_LOSED_THIS_FRAME = -20014;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;

    /** avIndex of the phone's client (watch to phone) and of the phone's server (phone to watch). */
    static final int CLIENT_INDEX = 0;
    static final int SERVER_INDEX = 1;
    static final int SILENT_FRAME_SIZE = 38;

    private static final LinkedBlockingQueue<byte[]> audioToPhone = new LinkedBlockingQueue<>();
    private static final LinkedBlockingQueue<byte[]> videoToPhone = new LinkedBlockingQueue<>();
    private static final LinkedBlockingQueue<byte[]> audioFromPhone = new LinkedBlockingQueue<>();
    private static final LinkedBlockingQueue<Integer> ioCtrlToServer = new LinkedBlockingQueue<>();
    private static volatile boolean closed;
    private static volatile Thread watch;
    /** The session the watch answers; closing an earlier one (a late teardown) leaves it alone. */
    private static volatile int currentSid = -1;

    public static int avInitialize(int maxChannels) {
        closed = false;
        return maxChannels;
    }

    public static int avDeInitialize() {
        return 0;
    }

    public static void avClientSetMaxBufSize(int size) {
    }

    public static synchronized int avClientStart2(int sid, String account, String password, int timeoutSec,
                                                  int[] servType, int channel, int[] resend) {
        if (sid < 0) {
            return AV_ER_INVALID_SID;
        }
        closed = false;
        currentSid = sid;
        audioToPhone.clear();
        videoToPhone.clear();
        audioFromPhone.clear();
        if (watch == null) {
            watch = new Thread(AVAPIs::watchLoop, "stand-in watch");
            watch.setDaemon(true);
            watch.start();
        }
        return CLIENT_INDEX;
    }

    private static void watchLoop() {
        while (!closed && Thread.currentThread() == watch) {
            try {
                byte[] frame = audioFromPhone.poll(20, TimeUnit.MILLISECONDS);
                audioToPhone.put(frame != null ? frame : new byte[SILENT_FRAME_SIZE]);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void stopWatch() {
        Thread t = watch;
        watch = null;
        if (t != null) {
            t.interrupt();
        }
    }

    static void closeSession(int sid) {
        if (sid == currentSid) {
            closed = true;
            stopWatch();
        }
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int size) {
        if (closed) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        return 0;
    }

    public static int avSendIOCtrlExit(int avIndex) {
        return 0;
    }

    public static int avClientStop(int avIndex) {
        return 0;
    }

    public static int avCheckAudioBuf(int avIndex) {
        return audioToPhone.size();
    }

    public static int avClientCleanAudioBuf(int avIndex) {
        audioToPhone.clear();
        return 0;
    }

    public static int avClientCleanBuf(int avIndex) {
        audioToPhone.clear();
        videoToPhone.clear();
        return 0;
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize,
                                      int[] frameIndex) {
        return receive(audioToPhone, buf, bufSize);
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrameSize,
                                       byte[] frameInfo, int frameInfoSize, int[] outFrameInfoSize, int[] frameIndex) {
        int ret = receive(videoToPhone, buf, bufSize);
        if (ret > 0) {
            outBufSize[0] = ret;
            outFrameSize[0] = ret;
        }
        return ret;
    }

    private static int receive(LinkedBlockingQueue<byte[]> queue, byte[] buf, int bufSize) {
        if (closed) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        byte[] data;
        try {
            data = queue.poll(20, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_DATA_NOREADY;
        }
        if (data == null) {
            return closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_DATA_NOREADY;
        }
        int n = Math.min(data.length, bufSize);
        System.arraycopy(data, 0, buf, 0, n);
        return n;
    }

    public static int avServStart2(int sid, String account, String password, int timeoutSec, int servType, int channel) {
        if (sid < 0 || closed) {
            return AV_ER_INVALID_SID;
        }
        ioCtrlToServer.clear();
        ioCtrlToServer.add(0x1FF);
        ioCtrlToServer.add(0x300);
        return SERVER_INDEX;
    }

    public static int avRecvIOCtrl(int avIndex, int[] ioType, byte[] buf, int bufSize, int timeoutMs) {
        if (closed) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        try {
            Integer type = ioCtrlToServer.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (type == null) {
                return AV_ER_TIMEOUT;
            }
            ioType[0] = type;
            return 0;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_TIMEOUT;
        }
    }

    public static int avSendFrameData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        if (closed) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        videoToPhone.add(Arrays.copyOf(data, size));
        return 0;
    }

    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        if (closed) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        audioFromPhone.add(Arrays.copyOf(data, size));
        return 0;
    }

    public static void avServStop(int avIndex) {
    }

    public static void avServExit(int sid, int channel) {
    }
}
