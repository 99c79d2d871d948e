// Stand-in for the miIO local protocol library (LAN device RPC, com.xiaomi.miio): answer of a
// request to a device.
package com.xiaomi.miio;

public interface ResponseCallback {
    void onResponse(String response);
}
