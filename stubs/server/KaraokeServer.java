package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Stand-in for the karaoke works server (userOpusList, batchDeleteOpus) on loopback over HTTPS,
 * with the key of stubs/server/karaoke.p12 whose certificate the app's dxclient_t.bks trusts. It
 * lists the works of its store that the asking watch ("EID") sang, newest first, "count" a page,
 * page "offset" (from 1), and deletes them by id.
 */
public class KaraokeServer {
    static final String KEYSTORE = "stubs/server/karaoke.p12";
    private final HttpsServer https;
    /** The works, newest first. */
    public final List<JSONObject> works = new ArrayList<>();

    public KaraokeServer() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            store.load(in, "123456".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "123456".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/karaoke/", this::handle);
        https.start();
    }

    /** The address the app is pointed at (setting "xunsmart.karaoke.url"). */
    public String url() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/karaoke/";
    }

    public void stop() {
        https.stop(0);
    }

    /** A work of the given id, sung by the watch eid at the given time with 0-3 stars. */
    public synchronized void addWork(String eid, String opusId, String name, long createDate, int stars) {
        JSONObject work = new JSONObject();
        work.put("EID", eid);
        work.put("opusId", opusId);
        work.put("mcId", "7");
        work.put("name", name);
        work.put("createDate", String.valueOf(createDate));
        work.put("totalScore", String.valueOf(stars));
        work.put("H5Share", "https://h5.example/mc?id=" + opusId);
        works.add(work);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                body.write(chunk, 0, n);
            }
            JSONObject request = (JSONObject) JSONValue.parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
            answer.put("code", 1);
            synchronized (this) {
                if (exchange.getRequestURI().getPath().endsWith("/userOpusList")) {
                    int page = ((Number) request.get("offset")).intValue();
                    int count = ((Number) request.get("count")).intValue();
                    List<JSONObject> own = new ArrayList<>();
                    works.stream().filter(work -> work.get("EID").equals(request.get("EID"))).forEach(own::add);
                    JSONArray data = new JSONArray();
                    for (int i = (page - 1) * count; i >= 0 && i < own.size() && data.size() < count; i++) {
                        data.add(own.get(i));
                    }
                    answer.put("data", data);
                } else if (exchange.getRequestURI().getPath().endsWith("/batchDeleteOpus")) {
                    List<String> ids = Arrays.asList(((String) request.get("opusIds")).split(","));
                    works.removeIf(work -> ids.contains(work.get("opusId")));
                } else {
                    answer.put("code", -1);
                }
            }
        } catch (Exception e) {
            answer.put("code", -1);
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
        exchange.close();
    }
}
