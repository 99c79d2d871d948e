/*
 * Singleton factory that maps a numeric protocol code to a Connection. Codes 1–2 give
 * HttpRequester, 3–4 give HttpPoster and 5–6 give WebSocketTransport. In each pair, the even code
 * passes true to the constructor. For example, 4 yields new HttpPoster(true).
 */
package dx.client.api;

import app.net.transport.WebSocketTransport;
import app.net.HttpPoster;
import app.net.transport.HttpRequester;

public enum  EndpointFactory {
    INSTANCE;
    public Connection createProtocol(int protocol) throws Exception {
        Connection e=null;
        switch (protocol){
            case 1:
                e = new HttpRequester(false);
                break;
            case 2:
                e = new HttpRequester(true);
                break;
            case 3:
                e = new HttpPoster(false);
                break;
            case 4:
                e = new HttpPoster(true);
                break;
            case 5:
                e = new WebSocketTransport(false);
                break;
            case 6:
                e = new WebSocketTransport(true);
                break;
            default:
                // Any code outside 1–6 throws, so the method never returns null.
                throw new Exception("Not an available service protocol " + protocol + "!");
        }
        return e;
    }
}
