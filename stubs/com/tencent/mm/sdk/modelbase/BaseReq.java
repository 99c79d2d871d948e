// Stand-in for the WeChat SDK (com.tencent.mm.sdk; the package the app imports is not served by
// Maven Central): a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
