// Stand-in for the WeChat web API (api.weixin.qq.com: sns/oauth2/access_token and sns/userinfo) and
// QQ's union id query (graph.qq.com: oauth2.0/me) on this machine, plain HTTP. A sign-in code
// "wx-<account>" from the WeChat SDK stand-in gives the token "wxtoken-<account>", open id
// "wx_<account>" and union id "wxunion_<account>"; the QQ SDK stand-in's token "qq-<account>" gives,
// in QQ's JSONP form, open id "qq_<account>" and union id "qqunion_<account>". The app is pointed at
// it by the prefs "weixin_api" and "qq_api" (its base URL). Start: WeixinApiServer [port].
package weixinapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WeixinApiServer {
    private final HttpServer server;

    public WeixinApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sns/", this::answer);
        server.createContext("/oauth2.0/", this::answer);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String path = exchange.getRequestURI().getPath();
        String body;
        String code = query.getOrDefault("code", "");
        String token = query.getOrDefault("access_token", "");
        if (path.equals("/sns/oauth2/access_token") && code.startsWith("wx-")) {
            String account = code.substring(3);
            body = "{\"access_token\":\"wxtoken-" + account + "\",\"expires_in\":7200,\"openid\":\"wx_" + account
                    + "\",\"unionid\":\"wxunion_" + account + "\",\"scope\":\"snsapi_userinfo\"}";
        } else if (path.equals("/sns/userinfo") && token.startsWith("wxtoken-")) {
            String account = token.substring(8);
            body = "{\"openid\":\"wx_" + account + "\",\"nickname\":\"微信用户" + account + "\",\"unionid\":\"wxunion_" + account + "\"}";
        } else if (path.equals("/oauth2.0/me") && token.startsWith("qq-")) {
            String account = token.substring(3);
            body = "callback( {\"openid\":\"qq_" + account + "\",\"unionid\":\"qqunion_" + account + "\"} );\n";
        } else if (path.equals("/oauth2.0/me")) {
            body = "callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );\n";
        } else {
            body = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        WeixinApiServer server = new WeixinApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8600);
        System.out.println("WeixinApiServer on " + server.getBaseUrl());
    }
}
