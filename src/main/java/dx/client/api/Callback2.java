package dx.client.api;

/**
 * Connection events. onTextMessage takes the text first, while the other events take the code first.
 */
public interface Callback2 {
    void onConnected();
    void onClosed(int code, String message, int connId);
    void onTextMessage(String text, int connId);
    void onData(byte[] data);
    void onDropped(int code, String reason, int connId);
    void onSessionOpen(int code, String message, int connId);
}
