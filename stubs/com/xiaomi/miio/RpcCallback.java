// Stand-in for the miIO local protocol library (LAN device RPC, com.xiaomi.miio): answer of an
// RPC to a device.
package com.xiaomi.miio;

public interface RpcCallback {
    void onResponse(String response);
}
