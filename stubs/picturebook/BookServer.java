// Stand-in for the picture-book SDK's outside servers (client API, recognition server "brs" and
// the book resource host), run on this machine. The licence endpoints (app/getLicense,
// login/license) always refuse. Tokens for the other endpoints come only from the operator
// (issueToken). Recognition decodes the QR code that each generated test page carries.
package picturebook;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BookServer {
    public static final int PAGE_COVER = 1;
    public static final int PAGE_BODY = 5;
    public static final int PAGE_BACK = 8;
    /** Sent as device parameters: camera 0, 640x480 preview, the whole frame as region. */
    public static final String DEVICE_PARAMS = "{\"cameraId\":0,\"previewSize\":{\"width\":640,\"height\":480},"
            + "\"roi\":{\"x\":0,\"y\":0,\"width\":640,\"height\":480},\"isFinger\":false}";

    private final HttpServer server;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    /** Form fields of every recognize request, and the bodies of every read record. */
    public final List<Map<String, String>> recognizeForms = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    static class Book {
        int bookId;
        String name;
        long timestamp;
        int[][] pages; // {pageId, type}
        byte[] zip;
        boolean broken;
    }

    public BookServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 16);
        server.setExecutor(Executors.newFixedThreadPool(12));
        server.createContext("/", this::handle);
        addBook(1001, "小熊的一天", 1700000000000L, false);
        addBook(1002, "月亮船", 1700000000000L, true);
    }

    public void start() {
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The operator hands out a token for the API (the licence login never does). */
    public String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    public void expireTokens() {
        tokens.clear();
    }

    /** A book with a cover, three body pages and a back cover; a broken one has no zip to serve. */
    private void addBook(int bookId, String name, long timestamp, boolean broken) throws IOException {
        Book book = new Book();
        book.bookId = bookId;
        book.name = name;
        book.timestamp = timestamp;
        book.broken = broken;
        book.pages = new int[][]{{bookId * 100 + 1, PAGE_COVER}, {bookId * 100 + 2, PAGE_BODY},
                {bookId * 100 + 3, PAGE_BODY}, {bookId * 100 + 4, PAGE_BODY}, {bookId * 100 + 5, PAGE_BACK}};
        book.zip = broken ? null : makeZip(book);
        books.put(bookId, book);
    }

    /** The printed page: big title text and a QR code "BOOK <bookId> PAGE <pageId>". */
    public static BufferedImage pageImage(int bookId, int pageId, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 10));
        g.drawString(bookId + "-p" + pageId % 100, width / 20, height / 8);
        g.dispose();
        try {
            int size = Math.min(width, height) * 2 / 3;
            BitMatrix qr = new QRCodeWriter().encode("BOOK " + bookId + " PAGE " + pageId, BarcodeFormat.QR_CODE, size, size);
            int left = (width - size) / 2;
            int top = height - size - height / 20;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    image.setRGB(left + x, top + y, qr.get(x, y) ? 0 : 0xffffff);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return image;
    }

    /** About one second of silent MPEG-1 Layer III frames (32 kbit/s, 32 kHz, mono). */
    public static byte[] silentMp3() {
        byte[] frame = new byte[144];
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xfb;
        frame[2] = (byte) 0x18;
        frame[3] = (byte) 0xc0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 28; i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    private static byte[] makeZip(Book book) throws IOException {
        JsonObject config = new JsonObject();
        JsonObject bookJson = new JsonObject();
        bookJson.addProperty("bookId", book.bookId);
        config.add("book", bookJson);
        config.addProperty("timestame", book.timestamp);
        JsonArray pages = new JsonArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int[] page : book.pages) {
            String fileName = "audio/p" + page[0] + ".mp3";
            JsonObject voice = new JsonObject();
            voice.addProperty("fileName", fileName);
            voice.addProperty("loop", 0);
            voice.addProperty("startAt", 0);
            voice.addProperty("startAt_f", 0f);
            JsonArray voices = new JsonArray();
            voices.add(voice);
            JsonObject pageJson = new JsonObject();
            pageJson.addProperty("pageId", page[0]);
            pageJson.addProperty("type", page[1]);
            pageJson.add("voice", voices);
            pages.add(pageJson);
            zip.putNextEntry(new ZipEntry(book.bookId + "/" + fileName));
            zip.write(silentMp3());
            zip.closeEntry();
        }
        config.add("pages", pages);
        zip.putNextEntry(new ZipEntry(book.bookId + "/audio.json"));
        zip.write(config.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(ex.getRequestMethod() + " " + path);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/res/")) {
                serveZip(ex, path.substring("/res/".length()));
                return;
            }
            if (path.endsWith("/app/getLicense") || path.endsWith("/login/license")) {
                json(ex, "{\"code\":70001,\"msg\":\"license invalid\"}");
                return;
            }
            boolean authorized = tokens.contains(ex.getRequestHeaders().getFirst("token"));
            if (!authorized) {
                json(ex, "{\"code\":1001,\"msg\":\"token expired\"}");
                return;
            }
            if (path.endsWith("/device/current/parameter/BRS_DEVICE_PARAM_EDGE")) {
                JsonObject param = new JsonObject();
                param.addProperty("parameters", DEVICE_PARAMS);
                JsonArray data = new JsonArray();
                data.add(param);
                json(ex, ok(data));
            } else if (path.endsWith("/device/edgeconfig")) {
                JsonObject data = new JsonObject();
                data.addProperty("dorralinUrl", baseUrl() + "record?appId=A1&device=" + query.get("openId"));
                json(ex, ok(data));
            } else if (path.contains("/book/query/")) {
                Book book = books.get(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
                if (book == null) {
                    json(ex, "{\"code\":40004,\"msg\":\"no book\"}");
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("id", book.bookId);
                data.addProperty("bookId", book.bookId);
                data.addProperty("name", book.name);
                data.addProperty("totalPage", book.pages.length);
                data.addProperty("timestamp", book.timestamp);
                data.addProperty("resourceDownloadURL", baseUrl() + "res/" + book.bookId + ".zip");
                json(ex, ok(data));
            } else if (path.endsWith("/record/book")) {
                records.add(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                json(ex, "{\"code\":0,\"msg\":\"ok\"}");
            } else if (path.endsWith("/recognize")) {
                recognize(ex);
            } else {
                json(ex, "{\"code\":40400,\"msg\":\"unknown\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String ok(Object data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private void recognize(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        Map<String, byte[]> parts = parseMultipart(readAll(ex.getRequestBody()), boundary);
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            if (!part.getKey().equals("image")) {
                form.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            }
        }
        recognizeForms.add(form);
        int[] match = parts.containsKey("image") ? decodePage(parts.get("image")) : null;
        Book book = match == null ? null : books.get(match[0]);
        int pageIndex = -1;
        for (int i = 0; book != null && i < book.pages.length; i++) {
            if (book.pages[i][0] == match[1]) {
                pageIndex = i;
            }
        }
        if (pageIndex < 0) {
            json(ex, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"brs\":{\"code\":10007,\"msg\":\"not found\"}}}");
            return;
        }
        int[] page = book.pages[pageIndex];
        JsonObject bookJson = new JsonObject();
        bookJson.addProperty("bookId", book.bookId);
        bookJson.addProperty("bookName", book.name);
        bookJson.addProperty("totalPage", book.pages.length);
        JsonObject pageJson = new JsonObject();
        pageJson.addProperty("bookId", book.bookId);
        pageJson.addProperty("pageId", page[0]);
        pageJson.addProperty("type", page[1]);
        pageJson.addProperty("pagination", pageIndex + 1);
        pageJson.addProperty("physicalIndex", pageIndex + 1);
        pageJson.addProperty("imageId", "img-" + page[0]);
        JsonObject data = new JsonObject();
        data.addProperty("imageId", "img-" + page[0]);
        data.addProperty("recType", 1);
        data.addProperty("LocationSuccess", false);
        data.add("book", bookJson);
        data.add("page", pageJson);
        JsonObject brs = new JsonObject();
        brs.addProperty("code", 0);
        brs.addProperty("msg", "ok");
        brs.add("data", data);
        JsonObject result = new JsonObject();
        result.add("brs", brs);
        json(ex, ok(result));
    }

    /** {bookId, pageId} read from the QR code in the picture, or null. */
    static int[] decodePage(byte[] imageBytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));
            if (image == null) {
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels))), hints).getText();
            String[] fields = text.split(" ");
            if (fields.length != 4 || !fields[0].equals("BOOK") || !fields[2].equals("PAGE")) {
                return null;
            }
            return new int[]{Integer.parseInt(fields[1]), Integer.parseInt(fields[3])};
        } catch (Exception e) {
            return null;
        }
    }

    /** The zip, whole or one byte range (206) as the downloader's workers ask. */
    private void serveZip(HttpExchange ex, String name) throws IOException {
        Book book = null;
        if (name.endsWith(".zip")) {
            try {
                book = books.get(Integer.parseInt(name.substring(0, name.length() - 4)));
            } catch (NumberFormatException ignored) {
            }
        }
        if (book == null || book.zip == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] zip = book.zip;
        String range = ex.getRequestHeaders().getFirst("Range");
        int start = 0;
        int end = zip.length - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            start = Integer.parseInt(se[0].trim());
            if (se.length > 1 && !se[1].trim().isEmpty()) {
                end = Math.min(Integer.parseInt(se[1].trim()), zip.length - 1);
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + zip.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(status, end - start + 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(zip, start, end - start + 1);
        } catch (IOException ignored) {
            // the size probe reads the headers only and drops the connection
        }
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    /** Part name to part body of a multipart/form-data request. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0 || headerStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int dataStart = headerEnd + 4;
                byte[] data = new byte[Math.max(0, next - 2 - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the stand-in on the given port (default 8790) until stopped. */
    public static void main(String[] args) throws IOException {
        BookServer server = new BookServer(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
        server.start();
        System.out.println("picture-book stand-in at " + server.baseUrl());
    }
}
