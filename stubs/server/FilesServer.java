package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Stand-in for the files server of the watch album (filelist, download, share, delsfile) on
 * loopback. A request body is Base64(AES(json)) followed by the session id of the login; the key
 * is that session's AES key, looked up through the function it is given (PipeServer.aesKeyOf).
 * Replies are Base64(AES(json)) with the same key. It serves the files of
 * <folder>/<watch eid>/<name> (photos and videos; the same file is the preview and the original)
 * at /file/<eid>/<name>. Names are the 9's complement of the time key, so the newest sorts first.
 */
public class FilesServer {
    private final HttpServer http;
    private final File folder;
    private final Function<String, String> keyOfSid;
    public final List<String> requests = new ArrayList<>();

    public FilesServer(File folder, Function<String, String> keyOfSid) throws IOException {
        this.folder = folder;
        this.keyOfSid = keyOfSid;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The address the app is pointed at (setting "xunsmart.files.url"). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/file/")) {
                File file = new File(folder, path.substring("/file/".length()));
                reply(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String key = null;
            JSONObject request = null;
            for (int n = 1; n < body.length() && key == null; n++) {
                key = keyOfSid.apply(body.substring(body.length() - n));
                if (key != null) {
                    request = (JSONObject) JSONValue.parse(new String(aes(Cipher.DECRYPT_MODE, key,
                            Base64.getDecoder().decode(body.substring(0, body.length() - n))), StandardCharsets.UTF_8));
                }
            }
            if (key == null) {
                reply(exchange, 403, new byte[0]);
                return;
            }
            requests.add(path.substring(1));
            JSONObject answer = answer(path.substring(1), request);
            byte[] sealed = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, key, answer.toJSONString().getBytes(StandardCharsets.UTF_8)));
            reply(exchange, 200, sealed);
        } catch (Exception e) {
            reply(exchange, 500, new byte[0]);
        }
    }

    private synchronized JSONObject answer(String call, JSONObject request) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        if (call.equals("filelist")) {
            String prefix = (String) request.get("prefix");
            String marker = (String) request.get("marker");
            Number size = (Number) request.get("size");
            JSONArray files = new JSONArray();
            for (String[] file : files(prefix)) {
                if ((marker == null || marker.isEmpty() || file[1].compareTo(marker) > 0)
                        && (size == null || files.size() < size.intValue())) {
                    JSONObject entry = new JSONObject();
                    entry.put("key", "EP/" + file[0] + "/ALBUM/PREVIEW/" + file[1]);
                    entry.put("url", url() + "file/" + file[0] + "/" + file[1]);
                    files.add(entry);
                }
            }
            answer.put("files", files);
        } else if (call.equals("download") || call.equals("share")) {
            String[] parts = ((String) request.get("key")).split("/");
            File file = new File(folder, parts[1] + "/" + parts[parts.length - 1]);
            if (!file.isFile()) {
                answer.put("code", -1);
            } else {
                answer.put(call.equals("share") ? "playUrl" : "url", url() + "file/" + parts[1] + "/" + file.getName());
            }
        } else if (call.equals("delsfile")) {
            for (Object key : (JSONArray) request.get("keys")) {
                String[] parts = ((String) key).split("/");
                new File(folder, parts[1] + "/" + parts[parts.length - 1]).delete();
            }
        } else {
            answer.put("code", -2);
        }
        return answer;
    }

    /** [eid, name] of the files whose preview key starts with the prefix, newest first. */
    private List<String[]> files(String prefix) {
        List<String[]> result = new ArrayList<>();
        File[] watches = folder.listFiles();
        if (watches == null) {
            return result;
        }
        for (File watch : watches) {
            String[] names = watch.list();
            if (names == null) {
                continue;
            }
            Arrays.sort(names);
            for (String name : names) {
                if (("EP/" + watch.getName() + "/ALBUM/PREVIEW/" + name).startsWith(prefix)) {
                    result.add(new String[]{watch.getName(), name});
                }
            }
        }
        return result;
    }

    static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, new SecretKeySpec(raw, "AES"), new IvParameterSpec(Arrays.copyOf(raw, 16)));
        return cipher.doFinal(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
