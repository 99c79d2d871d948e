// Stand-in for the ad service (POST /prpyservice/pulls/data and the ad images) on this machine,
// plain HTTP. It lists the splash ads it was given (an empty list is allowed) and serves each one's
// image as a JPEG. The app is pointed at it by the pref "ad_server_url" with the switch file
// <app dir>/SwitchUpdateServer present. Start: AdServer [port] [id:showTimeMs:targetUrl ...].
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class AdServer {
    private final HttpServer server;
    private final List<String[]> splashAds = new ArrayList<>();

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/prpyservice/pulls/data", this::list);
        server.createContext("/img/", this::image);
        server.start();
    }

    public String getListUrl() {
        return base() + "/prpyservice/pulls/data";
    }

    /** Adds a splash ad shown for showTime ms that opens targetUrl when tapped. */
    public synchronized void addSplashAd(String id, int showTime, String targetUrl) {
        splashAds.add(new String[]{id, String.valueOf(showTime), targetUrl});
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void list(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        StringBuilder splash = new StringBuilder();
        for (String[] ad : splashAds) {
            splash.append(splash.length() > 0 ? "," : "").append("{\"id\":\"").append(ad[0])
                    .append("\",\"imgUrl\":\"").append(base()).append("/img/").append(ad[0]).append(".jpg\",\"showNum\":3,\"showTime\":")
                    .append(ad[1]).append(",\"targUrl\":\"").append(ad[2])
                    .append("\",\"expirationTime\":\"20991231000000000\",\"isShow\":1}");
        }
        String body = "{\"rc\":1,\"pl\":{\"updateFlag\":1,\"updateTime\":\"20260101000000000\",\"interval\":0,\"ads\":{"
                + "\"mainscreenad\":{\"targUrl\":\"\",\"expirationTime\":\"20991231000000000\",\"isShow\":0},"
                + "\"splashad\":[" + splash + "]}}}";
        send(exchange, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFF8A00));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(exchange, "image/jpeg", out.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8601);
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split(":", 3);
            server.addSplashAd(parts[0], Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "");
        }
        System.out.println("AdServer on " + server.getListUrl());
    }
}
