package dx.client.api;

/**
 * Connection events. onError takes the message first, while the other events take the code first.
 */
public interface Callback2 {
    void onConnected();
    void onResponse(int code, String message, int extra);
    void onError(String message, int code);
    void onData(byte[] data);
    void onStatus(int code, String message, int extra);
    void onFailure(int code, String message, int extra);
}
