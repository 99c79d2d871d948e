package app.net.transport;

/**
 * EndpointFactory protocols 1 and 2: the same transport as AdDownloadTask.
 */
public class HttpRequester extends AdDownloadTask {
    public HttpRequester(boolean tls) {
        super(tls);
    }
}
