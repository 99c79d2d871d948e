package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Stand-in for the app update server (HTTPS POST /upgradeApp, UpgradeInfoTask) on this machine,
 * with the TLS key of stubs/server/server.p12 (the app's dxclient_t.bks trusts its certificate).
 * It holds one app version: asked with an older versionCode it answers that version's info
 * (description, size, md5, downloadUrl); asked with the same or a newer one, rc -1. GET /XunSmart.apk
 * serves the package.
 */
public class UpdateServer {
    private final HttpsServer https;
    private final int versionCode;
    private final byte[] apk;
    public final AtomicInteger checks = new AtomicInteger();

    public UpdateServer(int versionCode, byte[] apk) throws Exception {
        this.versionCode = versionCode;
        this.apk = apk;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(PipeServer.KEYSTORE)) {
            store.load(in, PipeServer.PASSWORD);
        }
        KeyStore tls = KeyStore.getInstance("PKCS12");
        tls.load(null, null);
        tls.setKeyEntry("tls", store.getKey("tls", PipeServer.PASSWORD), PipeServer.PASSWORD, store.getCertificateChain("tls"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(tls, PipeServer.PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/upgradeApp", ex -> {
            JSONObject req = (JSONObject) JSONValue.parse(PushServer.read(ex.getRequestBody()));
            JSONObject out = new JSONObject();
            Object sent = req == null ? null : req.get("versionCode");
            if (sent instanceof Number && ((Number) sent).intValue() < this.versionCode) {
                out.put("rc", 1);
                out.put("versionCode", this.versionCode);
                out.put("description", "版本 " + this.versionCode + " 更新内容");
                out.put("force", 0);
                out.put("size", (this.apk.length / 1024 + 1) + "KB");
                out.put("md5", md5(this.apk));
                out.put("downloadUrl", base() + "/XunSmart.apk");
            } else {
                out.put("rc", -1);
            }
            checks.incrementAndGet();
            send(ex, out.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        https.createContext("/XunSmart.apk", ex -> send(ex, this.apk));
        https.start();
    }

    private String base() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public String url() {
        return base() + "/upgradeApp";
    }

    public void stop() {
        https.stop(0);
    }

    private static void send(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
