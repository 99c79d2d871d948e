package com.tutk.IOTC;

/**
 * Stand-in for the ThroughTek IOTC P2P SDK (libIOTCAPIs.so, vendor-distributed): only the members
 * the app calls. There is no network link; sessions are handed out locally and the other end is the
 * stand-in watch in AVAPIs.
 */
public class IOTCAPIs {
    public static final int IOTC_ER_INVALID_SID = -14;

    private static int nextSessionId = 0;
    private static boolean initialized;

    public static synchronized int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return 0;
    }

    public static synchronized int IOTC_DeInitialize() {
        initialized = false;
        return 0;
    }

    public static synchronized int IOTC_Get_SessionID() {
        return initialized ? nextSessionId++ : -12;
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sessionId) {
        return sessionId;
    }

    /** Channel 0 is the phone's client channel; the phone's own server takes channel 1. */
    public static int IOTC_Session_Get_Free_Channel(int sessionId) {
        return 1;
    }

    public static int IOTC_Session_Close(int sessionId) {
        AVAPIs.closeSession();
        return 0;
    }
}
