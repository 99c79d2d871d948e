package com.tutk.IOTC;

/**
 * Stand-in for the ThroughTek IOTC P2P SDK (libIOTCAPIs.so, vendor-distributed): only the members
 * the app calls. There is no network link; sessions are handed out locally and the other end is the
 * stand-in watch in AVAPIs.
 */
public class IOTCAPIs {
    public static final int IOTC_ER_INVALID_SID = -14;

    private static int nextSessionId = 0;
    public static int IOTC_Initialize2(int udpPort) {
        return 0;
    }

    public static int IOTC_DeInitialize() {
        return 0;
    }

    public static synchronized int IOTC_Get_SessionID() {
        return nextSessionId++;
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sessionId) {
        return sessionId;
    }

    /** Channel 0 is the phone's client channel; the phone's own server takes channel 1. */
    public static int IOTC_Session_Get_Free_Channel(int sessionId) {
        return 1;
    }

    public static int IOTC_Session_Close(int sessionId) {
        AVAPIs.closeSession(sessionId);
        return 0;
    }
}
