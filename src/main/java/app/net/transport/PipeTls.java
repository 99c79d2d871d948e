package app.net.transport;

import android.content.res.Resources;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.crypto.KeyDerivation;

/**
 * TLS set-up of the server transport: trusts the certificates of the keystore shipped in the
 * assets (pipe_trust.p12).
 */
public class PipeTls {
    public static SSLSocketFactory socketFactory;
    public static X509TrustManager trustManager;

    public static void init(Resources resources) {
        try (InputStream in = resources.getAssets().open("pipe_trust.p12")) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KeyDerivation.getKeyChars());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            socketFactory = context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
