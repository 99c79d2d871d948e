/*
 * Holds one SSLContext for the "SSL" protocol, initialised with null managers and a null random
 * source, so JSSE uses the installed providers' defaults.
 */
package app.crypto;

import javax.net.ssl.SSLContext;

public final class TrustAllSslContext {
    private final SSLContext sslContext;

    public static TrustAllSslContext getInstance() {
        return InstanceHolder.instance;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    private TrustAllSslContext() {
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("SSL");
            context.init(null, null, null);
        } catch (Exception e) {
            try {
                throw new Error("Failed to initialize the SSLContext", e);
            } catch (Exception ex) {
                ex.printStackTrace();
                System.exit(1);
            }
        }
        sslContext = context;
    }

    /**
     * The constant is built on first access through getInstance, once, under JVM class
     * initialisation.
     */
    private interface InstanceHolder {
        TrustAllSslContext instance = new TrustAllSslContext();
    }
}
