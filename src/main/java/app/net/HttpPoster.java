package app.net;

import app.net.transport.AdDownloadTask;

/**
 * EndpointFactory protocols 3 and 4: the same transport as AdDownloadTask.
 */
public class HttpPoster extends AdDownloadTask {
    public HttpPoster(boolean tls) {
        super(tls);
    }
}
