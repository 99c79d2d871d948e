package app.net.transport;

import java.util.concurrent.atomic.AtomicInteger;

import dx.client.api.Callback2;
import dx.client.api.Connection;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * WebSocket transport (EndpointFactory protocols 5 and 6) over OkHttp. With tls it trusts the
 * keystore that PipeTls loaded. Events reach the listener as WebSocketCallback reads them:
 * open = onConnected + onSessionOpen(code, msg, id), text = onTextMessage(text, id), binary = onData,
 * dropped by the server or failed = onDropped(code, reason, id), end of our own close =
 * onClosed(-1, null, id). id is unique per connection.
 */
public class WebSocketTransport extends WebSocketListener implements Connection {
    private static final AtomicInteger connIds = new AtomicInteger();
    private final boolean tls;
    private final int connId = connIds.incrementAndGet();
    private volatile Callback2 listener;
    private volatile boolean closed;
    private String url;
    private WebSocket webSocket;

    public WebSocketTransport(boolean tls) {
        this.tls = tls;
    }

    @Override
    public void connect() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (tls && PipeTls.socketFactory != null) {
            builder.sslSocketFactory(PipeTls.socketFactory, PipeTls.trustManager);
        }
        webSocket = builder.build().newWebSocket(new Request.Builder().url(url).build(), this);
    }

    @Override
    public void request(String data) throws Exception {
        url = data;
        connect();
    }

    @Override
    public void write(byte[] data) throws Exception {
        if (webSocket == null || !webSocket.send(ByteString.of(data))) {
            throw new Exception("not connected");
        }
    }

    @Override
    public void send(String data) throws Exception {
        if (webSocket == null || !webSocket.send(data)) {
            throw new Exception("not connected");
        }
    }

    @Override
    public void close() throws Exception {
        closed = true;
        if (webSocket != null && !webSocket.close(1000, null)) {
            webSocket.cancel();
        }
    }

    @Override
    public void setListener(Callback2 portCB) {
        listener = portCB;
    }

    @Override
    public void onOpen(WebSocket ws, Response response) {
        listener.onConnected();
        listener.onSessionOpen(response.code(), response.message(), connId);
    }

    @Override
    public void onMessage(WebSocket ws, String text) {
        listener.onTextMessage(text, connId);
    }

    @Override
    public void onMessage(WebSocket ws, ByteString bytes) {
        listener.onData(bytes.toByteArray());
    }

    @Override
    public void onClosing(WebSocket ws, int code, String reason) {
        ws.close(code, null);
        onClosed(ws, code, reason);
    }

    @Override
    public void onClosed(WebSocket ws, int code, String reason) {
        if (closed) {
            listener.onClosed(-1, null, connId);
            return;
        }
        closed = true;
        listener.onDropped(code, reason, connId);
    }

    @Override
    public void onFailure(WebSocket ws, Throwable t, Response response) {
        onClosed(ws, -1, String.valueOf(t));
    }
}
