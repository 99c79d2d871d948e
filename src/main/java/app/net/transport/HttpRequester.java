package app.net.transport;

/**
 * EndpointFactory protocols 1 and 2: the same transport as WebSocketTransport.
 */
public class HttpRequester extends WebSocketTransport {
    public HttpRequester(boolean tls) {
        super(tls);
    }
}
