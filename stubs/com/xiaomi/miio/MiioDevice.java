// Stand-in for the Wi-Fi device the set-up wizard configures (a miIO device, reached on its own
// access point), on this machine: RequestDispatcher hands it every request unless a test has set
// another device. It can join the networks named by the system property "miio.networks"
// ("ssid:password,...", default "Home:12345678"). miIO.config_router {ssid, bssid, passwd} joins
// the network of that SSID when the password is that network's (a wrong one is refused with an
// error; an SSID it cannot see is taken but never joined); miIO.info then tells whether it is
// online, with its did, token and the joined ssid and bssid. A test may make it fail: refuseAp
// keeps the phone off its access point (nothing is answered), neverOnline keeps it off the network.
package com.xiaomi.miio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class MiioDevice implements RequestDispatcher.Device {
    public static volatile boolean refuseAp;
    public static volatile boolean neverOnline;

    private final String token = String.format("%032x", new BigInteger(128, new SecureRandom()));
    private JSONObject joined;

    private static String password(String ssid) {
        for (String network : System.getProperty("miio.networks", "Home:12345678").split(",")) {
            int colon = network.indexOf(':');
            if (colon > 0 && network.substring(0, colon).equals(ssid)) {
                return network.substring(colon + 1);
            }
        }
        return null;
    }

    @Override
    public synchronized String answer(String target, String request) {
        if (refuseAp) {
            return null;
        }
        try {
            JSONObject rpc = new JSONObject(request);
            JSONObject answer = new JSONObject().put("id", rpc.opt("id"));
            String method = rpc.optString("method");
            if (method.equals("miIO.config_router")) {
                JSONObject params = rpc.getJSONObject("params");
                String password = password(params.optString("ssid"));
                joined = null;
                if (password != null && !password.equals(params.optString("passwd"))) {
                    return answer.put("error", new JSONObject().put("code", -5001).put("message", "wrong password")).toString();
                }
                if (password != null) {
                    joined = new JSONObject().put("ssid", params.optString("ssid")).put("bssid", params.optString("bssid"));
                }
                return answer.put("result", new JSONArray().put("ok")).toString();
            }
            if (method.equals("miIO.info")) {
                return answer.put("result", new JSONObject().put("online", joined != null && !neverOnline)
                        .put("did", String.valueOf(target.hashCode() & 0x7fffffff)).put("token", token)
                        .put("ap", joined)).toString();
            }
            return answer.put("error", new JSONObject().put("code", -32601).put("message", "method not found")).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
