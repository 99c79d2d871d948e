package miot.bluetooth.security.cache;

import com.inuker.bluetooth.library.b.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * What the security handshake learnt per device MAC: token (kept as hex), did, beacon key and
 * bind state (2 bound on the cloud). Held for the life of the service process.
 */
public class SecurityCache {
    private static final Map<String, Map<String, Object>> devices = new HashMap<>();

    private static synchronized Map<String, Object> of(String mac) {
        Map<String, Object> values = devices.get(mac);
        if (values == null) {
            values = new HashMap<>();
            devices.put(mac, values);
        }
        return values;
    }

    public static synchronized byte[] getToken(String mac) {
        String hex = (String) of(mac).get("token");
        if (hex == null) {
            return null;
        }
        byte[] token = new byte[hex.length() / 2];
        for (int n = 0; n < token.length; n++) {
            token[n] = (byte) Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16);
        }
        return token;
    }

    public static synchronized void setToken(String mac, String hexToken) {
        of(mac).put("token", hexToken);
    }

    public static synchronized void setToken(String mac, byte[] token) {
        setToken(mac, c_2.a(token));
    }

    public static synchronized String getDid(String mac) {
        return (String) of(mac).get("did");
    }

    public static synchronized void setDid(String mac, String did) {
        of(mac).put("did", did);
    }

    public static synchronized String getBeaconKey(String mac) {
        return (String) of(mac).get("beaconKey");
    }

    public static synchronized void setBeaconKey(String mac, String beaconKey) {
        of(mac).put("beaconKey", beaconKey);
    }

    public static synchronized int getBindState(String mac) {
        Integer state = (Integer) of(mac).get("bindState");
        return state != null ? state : 0;
    }

    public static synchronized void setBindState(String mac, int bindState) {
        of(mac).put("bindState", bindState);
    }

    public static synchronized void clear(String mac) {
        devices.remove(mac);
    }
}
