package app.net;

import app.net.transport.WebSocketTransport;

/**
 * EndpointFactory protocols 3 and 4: the same transport as WebSocketTransport.
 */
public class HttpPoster extends WebSocketTransport {
    public HttpPoster(boolean tls) {
        super(tls);
    }
}
