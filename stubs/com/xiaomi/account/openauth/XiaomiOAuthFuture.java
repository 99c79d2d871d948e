// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth): a finished future.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {
    private final V result;

    XiaomiOAuthFuture(V result) {
        this.result = result;
    }

    public V getResult() throws OperationCanceledException, IOException, XMAuthericationException {
        if (result == null) {
            throw new OperationCanceledException("canceled");
        }
        return result;
    }
}
