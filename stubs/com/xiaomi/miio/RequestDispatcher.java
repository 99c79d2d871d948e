// Stand-in for the miIO local protocol library (LAN device RPC, com.xiaomi.miio). The device it
// talks to is the stand-in MiioDevice (on this machine), or a Device a test sets here; a null
// answer is a device that does not answer.
package com.xiaomi.miio;

public class RequestDispatcher {
    /** A device on the LAN: answers one request (JSON-RPC text) sent to a target. */
    public interface Device {
        String answer(String target, String request);
    }

    private static final Device standIn = new MiioDevice();
    private static Device device;

    /** Null: the stand-in device again. */
    public static void setDevice(Device d) {
        device = d;
    }

    private static String answer(String target, String request) {
        return (device != null ? device : standIn).answer(target, request);
    }

    public static void dispatch(String host, String token, long timestamp, String method, ResponseCallback callback) {
        callback.onResponse(answer(host, method));
    }

    public static void dispatchIndexed(String host, ResponseCallback callback, int index) {
        callback.onResponse(answer(host, "{\"id\":" + index + "}"));
    }

    public static void sendRpc(String target, String request, long did, String token, RpcCallback callback) {
        callback.onResponse(answer(target, request));
    }
}
