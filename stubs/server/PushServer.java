package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.minidev.json.JSONObject;

/**
 * Stand-in for the vendor's push/bind server (POST /pushServer/uget, PushRequestRunnable) on this
 * machine, plain HTTP. The body is Base64(AES(json)) followed by the session id; the AES key is
 * that session's key on the PipeServer. A scanned activation address {"url":...} is answered, as
 * Base64(AES(json)) again, with {"code":0,"uuid":<last path segment>}; an empty one with "-120".
 */
public class PushServer {
    private final HttpServer http;

    public PushServer(final PipeServer pipe) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/pushServer/uget", ex -> {
            String body = read(ex.getRequestBody());
            String reply;
            try {
                String sid = body.substring(body.length() - 32);
                String key = pipe.aesKeyOf(sid);
                JSONObject req = PipeServer.aes(Base64.getDecoder().decode(body.substring(0, body.length() - 32)), key);
                String url = (String) req.get("url");
                if (url == null || url.isEmpty()) {
                    reply = "-120";
                } else {
                    JSONObject out = new JSONObject();
                    out.put("code", 0);
                    out.put("uuid", url.substring(url.lastIndexOf('/') + 1));
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    byte[] k = key.getBytes(StandardCharsets.UTF_8);
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
                    reply = Base64.getEncoder().encodeToString(cipher.doFinal(out.toJSONString().getBytes(StandardCharsets.UTF_8)));
                }
            } catch (Exception e) {
                reply = "-1";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/pushServer/uget";
    }

    public void stop() {
        http.stop(0);
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
