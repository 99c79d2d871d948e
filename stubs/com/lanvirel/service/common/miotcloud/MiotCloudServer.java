// Stand-in for the device cloud server (an outside server): accounts, devices (with their pincode),
// shares, share requests, QR bind keys and firmware versions kept in memory, answering the paths
// CloudApi names. Who holds a device after a bind, share or unbind goes to DeviceLink.
package com.lanvirel.service.common.miotcloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiotCloudServer {
    static class DeviceEntry {
        String owner;
        String pincode;
        final Set<String> members = new LinkedHashSet<>();
    }

    static class Request {
        int id;
        String sender;
        String receiver;
        String did;
        String status = "pending";
    }

    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, DeviceEntry> devices = new HashMap<>();
    private static final List<Request> requests = new ArrayList<>();
    private static final Map<String, String> bindKeys = new HashMap<>();
    private static final Set<String> expiredKeys = new LinkedHashSet<>();
    private static final Map<String, String> bleDevices = new HashMap<>();
    private static final Map<String, String> beaconKeys = new HashMap<>();
    private static final Map<String, String> firmwares = new HashMap<>();
    private static int nextRequestId = 1;

    public static synchronized void reset() {
        users.clear();
        devices.clear();
        requests.clear();
        bindKeys.clear();
        expiredKeys.clear();
        bleDevices.clear();
        beaconKeys.clear();
        firmwares.clear();
        DeviceLink.clear();
    }

    /** A BLE device the cloud gives an SN (did) to, and the beacon key it keeps for it. */
    public static synchronized void addBleDevice(String mac, String did, String beaconKey) {
        bleDevices.put(mac, did);
        beaconKeys.put(did, beaconKey);
    }

    /** The latest firmware version the cloud holds for a device model. */
    public static synchronized void addFirmware(String model, String version) {
        firmwares.put(model, version);
    }

    public static synchronized void addUser(String userId, String nickName) {
        users.put(userId, nickName);
    }

    /** Adds a device, or gives a known one its owner. */
    public static synchronized void addDevice(String did, String owner) {
        devices.computeIfAbsent(did, k -> new DeviceEntry()).owner = owner;
    }

    public static synchronized void addBindKey(String key, String did, boolean expired) {
        bindKeys.put(key, did);
        if (expired) {
            expiredKeys.add(key);
        }
    }

    /** Devices the account owns or was given by a share. */
    public static synchronized List<String> devicesOf(String userId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, DeviceEntry> e : devices.entrySet()) {
            if (userId.equals(e.getValue().owner) || e.getValue().members.contains(userId)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    static synchronized JSONObject handle(String userId, String path, JSONObject params) throws JSONException {
        DeviceEntry device = devices.get(params.optString("did"));
        switch (path) {
            case "/user/profile": {
                JSONObject user = new JSONObject();
                String id = params.getString("userid");
                if (users.containsKey(id)) {
                    user.put("userid", id).put("nickname", users.get(id));
                }
                return ok(user);
            }
            case "/share/share_device": {
                String to = params.getString("userid");
                if (device == null || !userId.equals(device.owner)) return error(-6, "device not owned");
                if (!users.containsKey(to)) return error(-8, "user not found");
                if (device.members.contains(to)) return error(-11, "already shared");
                for (Request r : requests) {
                    if (r.receiver.equals(to) && r.did.equals(params.getString("did")) && r.status.equals("pending")) {
                        return error(-12, "request already sent");
                    }
                }
                Request r = new Request();
                r.id = nextRequestId++;
                r.sender = userId;
                r.receiver = to;
                r.did = params.getString("did");
                requests.add(r);
                return ok(true);
            }
            case "/share/cancel_share":
                if (device == null || !userId.equals(device.owner)) return error(-6, "device not owned");
                device.members.remove(params.getString("userid"));
                DeviceLink.changed(params.getString("did"), params.getString("userid"), false);
                return ok(true);
            case "/share/get_requests": {
                JSONArray list = new JSONArray();
                for (Request r : requests) {
                    if (r.receiver.equals(userId) && r.status.equals("pending")) {
                        list.put(new JSONObject().put("id", r.id).put("sender", r.sender).put("receiver", r.receiver)
                                .put("message", users.get(r.sender)).put("did", r.did).put("status", r.status));
                    }
                }
                return ok(list);
            }
            case "/share/reply":
                for (Request r : requests) {
                    if (r.id == params.getInt("id") && r.receiver.equals(userId)) {
                        r.status = params.getString("status");
                        DeviceEntry shared = devices.get(r.did);
                        if (r.status.equals("accept") && shared != null && shared.members.add(userId)) {
                            DeviceLink.changed(r.did, userId, true);
                        }
                        return ok(true);
                    }
                }
                return error(-7, "request not found");
            case "/home/unbind":
                if (device == null) return error(-2, "device not found");
                if (userId.equals(device.owner)) {
                    devices.remove(params.getString("did"));
                    for (String member : device.members) {
                        DeviceLink.changed(params.getString("did"), member, false);
                    }
                } else if (!device.members.remove(userId)) {
                    return error(-6, "device not owned");
                }
                DeviceLink.changed(params.getString("did"), userId, false);
                return ok(true);
            case "/device/bind_key": {
                String key = params.getString("bindkey");
                String did = bindKeys.get(key);
                int ret;
                if (did == null) ret = -1;
                else if (expiredKeys.contains(key)) ret = -2;
                else if (devices.containsKey(did)) ret = -3;
                else {
                    addDevice(did, userId);
                    DeviceLink.changed(did, userId, true);
                    ret = 0;
                }
                return ok(new JSONObject().put("ret", ret));
            }
            case "/device/set_pincode":
            case "/device/change_pincode":
                if (device == null) return error(-2, "device not found");
                if (path.equals("/device/change_pincode") && !params.optString("oldpincode").equals(device.pincode)) {
                    return error(-9, "wrong old pincode");
                }
                device.pincode = params.getString("pincode");
                return ok(true);
            case "/bt/apply_sn": {
                String did = bleDevices.get(params.getString("mac"));
                return did == null ? error(-8, "device not registered") : ok(new JSONObject().put("did", did));
            }
            case "/bt/bind_sn":
                return ok(params.getString("did").equals(bleDevices.get(params.getString("mac"))));
            case "/device/get_props": {
                String did = params.getString("did");
                JSONObject props = new JSONObject();
                if (beaconKeys.containsKey(did)) props.put("prop.bind_key", beaconKeys.get(did));
                return ok(new JSONObject().put(did, props));
            }
            case "/bt/latest_firmware": {
                String version = firmwares.get(params.getString("model"));
                return version == null ? error(-2, "no firmware for model")
                        : ok(new JSONObject().put("model", params.getString("model")).put("version", version));
            }
            default:
                return error(-1, "unknown path " + path);
        }
    }

    private static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "ok").put("result", result);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
