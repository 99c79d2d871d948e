package server;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import com.lanvirel.service.common.miotcloud.DeviceLink;
import com.lanvirel.service.common.miotcloud.MiotCloudServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the app's WebSocket server (wss://host:8555/svc/pipe, NetService). It owns the key
 * pair of stubs/server/server.p12 ("tls" for TLS, "pt" for the PT1 key whose public half the app
 * takes from its pref server_public_key), keeps accounts, families, endpoints, per-EID
 * key/values, messages and images in memory and answers from them with plain JSON text frames
 * (reply CID = request CID + 1, same SN). Requests with an unknown CID get no reply. The watches
 * it holds answer what is sent to them (watchAnswer) unless a test sets them offline. It keeps in
 * step with the device cloud in this process (MiotCloudServer) through DeviceLink: a watch's mfdid
 * is its did there, a member's XiaomiId the id it signed in with. Start:
 * PipeServer [port] [host] [uid:password:watchNickname ...] (each account gets a family with one
 * watch).
 */
public class PipeServer extends WebSocketServer {
    static final String KEYSTORE = "stubs/server/server.p12";
    static final char[] PASSWORD = "123456".toCharArray();

    static class Session {
        String aesKey;
        String eid;
    }

    private final PrivateKey ptKey;
    private final String ptPublicKey;
    private final CountDownLatch started = new CountDownLatch(1);
    private int nextId = 1;
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String> sids = new HashMap<>();
    private final Map<String, WebSocket> online = new HashMap<>();
    private final Map<String, JSONObject> endpoints = new HashMap<>();
    private final Map<String, JSONObject> groups = new HashMap<>();
    private final Map<String, Map<String, Object>> values = new HashMap<>();
    private final Map<String, TreeMap<String, JSONObject>> messages = new HashMap<>();
    public final Map<String, String> images = new HashMap<>();
    public final List<String> feedback = new ArrayList<>();
    /** Every 30011 (message to TEIDs) received, as sent. */
    public final List<JSONObject> relayed = new CopyOnWriteArrayList<>();
    /** Watches set offline (by a test): what is sent to them gets RC -160. */
    public final Set<String> offline = ConcurrentHashMap.newKeySet();

    public PipeServer(String host, int port) throws Exception {
        super(new InetSocketAddress(host, port));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            store.load(in, PASSWORD);
        }
        ptKey = (PrivateKey) store.getKey("pt", PASSWORD);
        ptPublicKey = Base64.getEncoder().encodeToString(store.getCertificate("pt").getPublicKey().getEncoded());
        KeyStore tls = KeyStore.getInstance("PKCS12");
        tls.load(null, null);
        Key tlsKey = store.getKey("tls", PASSWORD);
        tls.setKeyEntry("tls", tlsKey, PASSWORD, store.getCertificateChain("tls"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(tls, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(context));
        setReuseAddr(true);
        // the device cloud in this process starts with the server, whose watches' dids it holds
        MiotCloudServer.reset();
    }

    /** Starts the server and waits until it listens. */
    public static PipeServer launch(String host, int port) throws Exception {
        PipeServer server = new PipeServer(host, port);
        server.start();
        server.started.await();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8555;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        PipeServer server = launch(host, port);
        for (int i = 2; i < args.length; i++) {
            String[] parts = args[i].split(":", 3);
            String eid = server.addAccount(parts[0], parts[1]);
            server.addFamily(eid, parts.length > 2 ? parts[2] : parts[0]);
        }
        System.out.println("PipeServer listening on wss://" + host + ":" + server.getPort() + "/svc/pipe, server_public_key "
                + server.getPublicKey());
    }

    // ---- store, also used by tests ----

    /** Adds an account (or returns the existing one's EID). */
    public synchronized String addAccount(String uid, String password) {
        String[] account = accounts.get(uid);
        if (account == null) {
            String eid = newId("EID");
            JSONObject ep = new JSONObject();
            ep.put("Type", 100);
            ep.put("EID", eid);
            ep.put("Name", uid);
            ep.put("NickName", uid);
            ep.put("Custom", "{}");
            endpoints.put(eid, ep);
            account = new String[]{password, eid};
            accounts.put(uid, account);
        }
        return account[1];
    }

    /** Creates a family administered by adminEid with one new watch; returns the GID. */
    public synchronized String addFamily(String adminEid, String watchNickname) {
        return addFamily(adminEid, watchNickname, newId("DID"));
    }

    /**
     * The new watch is the device-cloud device mfdid, owned there by the admin's Xiaomi id (if it
     * signed in with one); it runs a firmware that answers status queries and reports a full
     * battery.
     */
    private String addFamily(String adminEid, String watchNickname, String mfdid) {
        String gid = newId("GID");
        String watchEid = newId("WEID");
        JSONObject watch = new JSONObject();
        watch.put("Type", 1);
        watch.put("EID", watchEid);
        watch.put("Name", watchEid);
        watch.put("NickName", watchNickname);
        watch.put("deviceType", "WE601");
        watch.put("VerCur", "WE601.1.0.T80");
        watch.put("tutkUid", newId("TUTK"));
        watch.put("mfdid", mfdid);
        endpoints.put(watchEid, watch);
        store(watchEid).put("battery_level", "100_" + now());
        MiotCloudServer.addDevice(mfdid, (String) endpoints.get(adminEid).get("XiaomiId"));
        JSONObject group = new JSONObject();
        group.put("GID", gid);
        group.put("AdminEid", adminEid);
        JSONArray members = new JSONArray();
        members.add(adminEid);
        members.add(watchEid);
        group.put("Members", members);
        groups.put(gid, group);
        return gid;
    }

    public synchronized void addMember(String gid, String eid) {
        JSONArray members = (JSONArray) groups.get(gid).get("Members");
        if (!members.contains(eid)) {
            members.add(eid);
        }
    }

    /** Sets a per-EID key/value (as a watch reports it, e.g. battery_level). */
    public synchronized void putValue(String eid, String key, Object value) {
        store(eid).put(key, value);
    }

    public synchronized JSONObject endpoint(String eid) {
        return endpoints.get(eid);
    }

    /** The first watch of a family. */
    public synchronized String watchOf(String gid) {
        for (Object eid : (JSONArray) groups.get(gid).get("Members")) {
            if (!Integer.valueOf(100).equals(endpoints.get(eid).get("Type"))) {
                return (String) eid;
            }
        }
        return null;
    }

    /** Sends a message to an EID's connection; false when it is not online. */
    public synchronized boolean push(String eid, JSONObject msg) {
        WebSocket conn = online.get(eid);
        if (conn == null || !conn.isOpen()) {
            return false;
        }
        conn.send(msg.toJSONString());
        return true;
    }

    /** A notice from a family's watch: stored in the family's log and pushed as 30012/102. */
    public synchronized String notice(String gid, String fromEid, int type, String content) {
        String key = descKey(now());
        JSONObject item = new JSONObject();
        item.put("EID", fromEid);
        item.put("Type", type);
        item.put("Content", content);
        log(gid).put(key, item);
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 102);
        pl.put("Key", "GP/" + gid + "/MSG/" + key);
        pl.put("Value", item);
        for (Object eid : (JSONArray) groups.get(gid).get("Members")) {
            if (!eid.equals(fromEid)) {
                push((String) eid, envelope(30012, nextSn(), fromEid, pl));
            }
        }
        return key;
    }

    /** The admin removes a member: the family's members get 30032/202. */
    public synchronized void removeMember(String gid, String eid) {
        JSONObject group = groups.get(gid);
        JSONObject pl = new JSONObject();
        pl.put("sub_action", 202);
        pl.put("GID", gid);
        pl.put("EID", eid);
        pl.put("Type", "2");
        JSONArray members = (JSONArray) group.get("Members");
        for (Object member : new ArrayList<>(members)) {
            push((String) member, envelope(30032, nextSn(), (String) group.get("AdminEid"), pl));
        }
        members.remove(eid);
    }

    /** The AES key of the connection logged in with this session id (null if none). */
    public synchronized String aesKeyOf(String sid) {
        String eid = sids.get(sid);
        for (WebSocket conn : getConnections()) {
            Session session = conn.getAttachment();
            if (eid != null && session != null && eid.equals(session.eid)) {
                return session.aesKey;
            }
        }
        return null;
    }

    /** The PT1 public key (X.509, Base64), for the app's pref server_public_key. */
    public String getPublicKey() {
        return ptPublicKey;
    }

    /** Closes every connection, as a server restart does. */
    public synchronized void dropAll() {
        for (WebSocket conn : getConnections()) {
            conn.close(1001, "going away");
        }
        online.clear();
    }

    // ---- WebSocket events ----

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session session = conn.getAttachment();
        if (session != null && session.eid != null && online.get(session.eid) == conn) {
            online.remove(session.eid);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Session session = conn.getAttachment();
        try {
            JSONObject json = (JSONObject) JSONValue.parseWithException(text);
            if (json.containsKey("PT1")) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, ptKey);
                session.aesKey = new String(rsa.doFinal(Base64.getDecoder().decode((String) json.get("PT1"))), StandardCharsets.UTF_8);
                json = aes(Base64.getDecoder().decode((String) json.get("PT2")), session.aesKey);
            }
            handle(conn, session, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Session session = conn.getAttachment();
        try {
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            handle(conn, session, aes(data, session.aesKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static JSONObject aes(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return (JSONObject) JSONValue.parseWithException(new String(cipher.doFinal(data), StandardCharsets.UTF_8));
    }

    // ---- requests ----

    synchronized void handle(WebSocket conn, Session session, JSONObject req) {
        int cid = (Integer) req.get("CID");
        Object sn = req.get("SN");
        Object payload = req.get("PL");
        JSONObject pl = payload instanceof JSONObject ? (JSONObject) payload : new JSONObject();
        JSONObject resp = new JSONObject();
        resp.put("CID", cid + 1);
        resp.put("SN", sn);
        resp.put("RC", 1);
        if (cid == 10011) {
            String[] account = accounts.get((String) pl.get("Name"));
            if (account == null) {
                addAccount((String) pl.get("Name"), (String) pl.get("Password"));
                account = accounts.get((String) pl.get("Name"));
            }
            if (!account[0].equals(pl.get("Password"))) {
                resp.put("RC", -12);
            } else {
                String sid = UUID.randomUUID().toString().replace("-", "");
                sids.put(sid, account[1]);
                bind(conn, session, account[1]);
                Object uuid = pl.get("Uuid");
                if (uuid instanceof String && !((String) uuid).isEmpty() && !((String) pl.get("Name")).contains("@")) {
                    // a Xiaomi sign-in (the app names QQ and WeChat accounts qq@… and weixin@…)
                    xiaomiSignIn(account[1], (String) uuid);
                }
                resp.put("SID", sid);
                JSONObject out = new JSONObject();
                out.put("EID", account[1]);
                resp.put("PL", out);
            }
            conn.send(resp.toJSONString());
            return;
        }
        for (DeviceLink.Change change; (change = DeviceLink.next()) != null; ) {
            apply(change);
        }
        String eid = session.eid;
        if (cid == 70011 || eid == null) {
            eid = sids.get((String) req.get("SID"));
            if (eid == null) {
                resp.put("RC", -14);
            } else {
                bind(conn, session, eid);
            }
            if (cid == 70011 || eid == null) {
                conn.send(resp.toJSONString());
                return;
            }
        }
        switch (cid) {
            case 20091: {
                JSONArray list = new JSONArray();
                for (JSONObject group : groups.values()) {
                    JSONArray members = (JSONArray) group.get("Members");
                    if (members.contains(eid)) {
                        JSONObject out = new JSONObject();
                        out.put("GID", group.get("GID"));
                        out.put("AdminEid", group.get("AdminEid"));
                        JSONArray eps = new JSONArray();
                        for (Object member : members) {
                            eps.add(endpoints.get(member));
                        }
                        out.put("Endpoints", eps);
                        list.add(out);
                    }
                }
                resp.put("PL", list);
                break;
            }
            case 10051:
            case 10251: {
                JSONObject ep = endpoints.get(pl.get("EID") != null ? (String) pl.get("EID") : eid);
                if (ep == null) {
                    resp.put("RC", -12);
                } else {
                    ep.putAll(pl);
                }
                break;
            }
            case 10061:
            case 10261: {
                JSONObject ep = endpoints.get((String) pl.get("EID"));
                if (ep == null) {
                    resp.put("RC", -12);
                } else {
                    resp.put("PL", new JSONObject(ep));
                }
                break;
            }
            case 40111:
                for (Map.Entry<String, Object> entry : pl.entrySet()) {
                    images.put(entry.getKey(), (String) ((JSONObject) entry.getValue()).get("head_image_date"));
                }
                break;
            case 60021: {
                JSONObject out = new JSONObject();
                Object value = store((String) pl.get("EID")).get(pl.get("Key"));
                if (value != null) {
                    out.put((String) pl.get("Key"), value);
                }
                resp.put("PL", out);
                break;
            }
            case 60031: {
                Map<String, Object> kv = store((String) pl.get("TEID"));
                for (Map.Entry<String, Object> entry : pl.entrySet()) {
                    String k = entry.getKey();
                    if (!k.equals("TEID") && !k.equals("TGID") && !k.equals("settype") && !k.equals("SMS")) {
                        kv.put(k, entry.getValue());
                    }
                }
                break;
            }
            case 60051: {
                JSONObject out = new JSONObject();
                Map<String, Object> kv = store((String) pl.get("EID"));
                for (Object k : (JSONArray) pl.get("Keys")) {
                    if (kv.get(k) != null) {
                        out.put((String) k, kv.get(k));
                    }
                }
                resp.put("PL", out);
                break;
            }
            case 70021: {
                JSONObject out = new JSONObject();
                out.put("GMT", now());
                resp.put("PL", out);
                break;
            }
            case 90011:
                feedback.add((String) pl.get("Name"));
                break;
            case 30011: {
                relayed.add(req);
                Object teids = req.get("TEID");
                for (Object target : teids instanceof JSONArray ? (JSONArray) teids : new JSONArray()) {
                    if (Integer.valueOf(200).equals(pl.get("sub_action")) && Integer.valueOf(1).equals(pl.get("RC"))
                            && groups.containsKey(pl.get("GID"))) {
                        // an admin accepted a join request (20171): the requester joins the family
                        addMember((String) pl.get("GID"), (String) target);
                    }
                    JSONObject fwd = envelope(30012, sn, eid, payload);
                    if (req.containsKey("RC")) {
                        fwd.put("RC", req.get("RC"));
                    }
                    if (isWatch(target) && !offline.contains(target)) {
                        // a result (RC set) needs no answer
                        JSONObject answer = req.containsKey("RC") ? null : watchAnswer((String) target, sn, pl);
                        if (answer != null) {
                            conn.send(answer.toJSONString());
                        }
                    } else if (!push((String) target, fwd)) {
                        JSONObject offline = new JSONObject();
                        offline.put("CID", 30012);
                        offline.put("SN", sn);
                        offline.put("RC", -160);
                        conn.send(offline.toJSONString());
                    }
                }
                return;
            }
            case 30031: {
                JSONObject group = groups.get((String) req.get("TGID"));
                if (group == null) {
                    resp.put("RC", -12);
                    break;
                }
                for (Object member : (JSONArray) group.get("Members")) {
                    if (!member.equals(eid)) {
                        JSONObject fwd = envelope(30032, sn, eid, payload);
                        fwd.put("TGID", group.get("GID"));
                        push((String) member, fwd);
                    }
                }
                break;
            }
            case 40141: {
                String begin = (String) pl.get("KeyBegin");
                int size = range(begin, (String) pl.get("KeyEnd")).size();
                JSONObject out = new JSONObject();
                out.put("Size", size > 200 ? -1 : size);
                resp.put("PL", out);
                break;
            }
            case 40121: {
                String key = (String) pl.get("Key");
                JSONArray list = new JSONArray();
                for (Map.Entry<String, JSONObject> entry : range(key, null).entrySet()) {
                    if (list.size() >= (Integer) pl.get("Size")) {
                        break;
                    }
                    JSONObject item = new JSONObject(entry.getValue());
                    item.put("Key", entry.getKey());
                    list.add(item);
                }
                JSONObject out = new JSONObject();
                out.put("List", list);
                resp.put("PL", out);
                break;
            }
            case 40211: {
                String gid = (String) pl.get("GID");
                String begin = (String) pl.get("KeyBegin");
                JSONArray list = new JSONArray();
                for (Map.Entry<String, JSONObject> entry : range(begin, (String) pl.get("KeyEnd")).entrySet()) {
                    if (list.size() >= (Integer) pl.get("Size")) {
                        break;
                    }
                    JSONObject item = new JSONObject(entry.getValue());
                    item.put("Key", "GP/" + gid + "/MSG/" + entry.getKey());
                    item.put("Type", String.valueOf(item.get("Type")));
                    list.add(item);
                }
                JSONObject out = new JSONObject();
                out.put("List", list);
                out.put("markKey", begin);
                resp.put("PL", out);
                break;
            }
            case 20171: {
                // the code (PL imsi) names a watch whose endpoint holds it; a member is joined at
                // once, anyone else's request goes to the family's admin (-171 with the admin's
                // details; the admin answers the requester with 30011 sub_action 200 and RC 0/1)
                String code = (String) pl.get("imsi");
                String watchEid = null;
                for (JSONObject ep : endpoints.values()) {
                    if (code != null && code.equals(ep.get("imsi"))) {
                        watchEid = (String) ep.get("EID");
                    }
                }
                JSONObject group = null;
                for (JSONObject g : groups.values()) {
                    if (watchEid != null && ((JSONArray) g.get("Members")).contains(watchEid)) {
                        group = g;
                    }
                }
                JSONObject out = new JSONObject();
                if (group == null) {
                    resp.put("RC", -160);
                    resp.put("Msg", "儿童电脑不在线");
                } else if (((JSONArray) group.get("Members")).contains(eid)) {
                    out.put("EID", watchEid);
                    out.put("sdt", 1);
                    resp.put("PL", out);
                } else {
                    JSONObject admin = endpoints.get((String) group.get("AdminEid"));
                    resp.put("RC", -171);
                    out.put("sdt", 1);
                    out.put("deviceType", endpoints.get(watchEid).get("deviceType"));
                    out.put("nick", admin.get("NickName"));
                    out.put("phone", admin.get("CellPhone"));
                    out.put("xmacc", admin.get("Name"));
                    out.put("cw", "");
                    out.put("acct", "");
                    resp.put("PL", out);
                    JSONObject ask = new JSONObject();
                    ask.put("sub_action", 200);
                    ask.put("NickName", endpoints.get(eid).get("NickName"));
                    ask.put("EID", eid);
                    ask.put("GID", group.get("GID"));
                    ask.put("timestamp", now());
                    push((String) group.get("AdminEid"), envelope(30012, sn, eid, ask));
                }
                break;
            }
            default:
                return;
        }
        conn.send(resp.toJSONString());
    }

    private boolean isWatch(Object eid) {
        return endpoints.containsKey(eid) && !Integer.valueOf(100).equals(endpoints.get(eid).get("Type"));
    }

    /**
     * A watch's answer to what an account sends it, from that and what the server keeps for the
     * watch (null: no answer). 116 a call: taken ("3", the caller then streams from the watch's
     * tutkUid) when it names the watch's tutkUid, else refused ("1"); 117 the call ends; 121 locks
     * or unlocks the screen ("1", "0" for another action); 131 its status: online, with the
     * battery level kept.
     */
    private JSONObject watchAnswer(String watchEid, Object sn, JSONObject pl) {
        JSONObject out = new JSONObject();
        out.put("sub_action", pl.get("sub_action"));
        out.put("SEID", watchEid);
        switch ((Integer) pl.get("sub_action")) {
            case 116:
                out.put("tutk_result", endpoints.get(watchEid).get("tutkUid").equals(pl.get("tutkUid")) ? "3" : "1");
                break;
            case 117:
                // answered without a payload: the app reads a 117 payload as the watch ending the call
                out = null;
                break;
            case 121:
                out.put("result", "lock".equals(pl.get("action")) || "unlock".equals(pl.get("action")) ? "1" : "0");
                break;
            case 131: {
                String level = (String) store(watchEid).get("battery_level");
                out.put("battery", level == null ? "-1" : level.split("_")[0]);
                break;
            }
            default:
                return null;
        }
        JSONObject answer = envelope(30012, sn, watchEid, out);
        answer.put("RC", 1);
        return answer;
    }

    /** The member signed in with its Xiaomi id: the device cloud knows it and the watches it administers. */
    private void xiaomiSignIn(String eid, String xiaomiId) {
        endpoints.get(eid).put("XiaomiId", xiaomiId);
        MiotCloudServer.addUser(xiaomiId, (String) endpoints.get(eid).get("NickName"));
        for (JSONObject group : groups.values()) {
            if (eid.equals(group.get("AdminEid"))) {
                MiotCloudServer.addDevice((String) endpoints.get(watchOf((String) group.get("GID"))).get("mfdid"), xiaomiId);
            }
        }
    }

    /**
     * What the device cloud changed, in the families: the member with that Xiaomi id joins or
     * leaves the family of the watch with that did; a device bound by its key becomes a new watch.
     */
    private void apply(DeviceLink.Change change) {
        String eid = null;
        String gid = null;
        for (JSONObject ep : endpoints.values()) {
            if (change.userId.equals(ep.get("XiaomiId"))) {
                eid = (String) ep.get("EID");
            }
        }
        for (JSONObject group : groups.values()) {
            if (change.did.equals(endpoints.get(watchOf((String) group.get("GID"))).get("mfdid"))) {
                gid = (String) group.get("GID");
            }
        }
        if (eid == null) {
            return;
        }
        if (!change.holds) {
            if (gid != null) {
                ((JSONArray) groups.get(gid).get("Members")).remove(eid);
            }
        } else if (gid == null) {
            addFamily(eid, change.did, change.did);
        } else {
            addMember(gid, eid);
        }
    }

    private void bind(WebSocket conn, Session session, String eid) {
        session.eid = eid;
        online.put(eid, conn);
    }

    private Map<String, Object> store(String eid) {
        return values.computeIfAbsent(eid, k -> new HashMap<>());
    }

    private TreeMap<String, JSONObject> log(String gid) {
        return messages.computeIfAbsent(gid, k -> new TreeMap<>());
    }

    /** Messages of "GP/gid/MSG/from" up to "GP/gid/MSG/to" (to null: to the end). */
    private Map<String, JSONObject> range(String from, String to) {
        String gid = from.substring(3, from.indexOf("/MSG/"));
        String start = from.substring(from.indexOf("/MSG/") + 5);
        if (to == null) {
            return log(gid).tailMap(start, true);
        }
        return log(gid).subMap(start, true, to.substring(to.indexOf("/MSG/") + 5), true);
    }

    private JSONObject envelope(int cid, Object sn, String seid, Object pl) {
        JSONObject msg = new JSONObject();
        msg.put("CID", cid);
        msg.put("SN", sn);
        msg.put("SEID", seid);
        msg.put("PL", pl);
        return msg;
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    private int nextSn() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** GMT time key yyyyMMddHHmmssSSS. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** Message keys sort newest first: 99999999999999999 minus the time key. */
    static String descKey(String timeKey) {
        return String.format("%017d", 99999999999999999L - Long.parseLong(timeKey));
    }
}
