// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth), which is not served by
// Maven Central: only the members the app calls.
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {
    public XMAuthericationException(String message) {
        super(message);
    }
}
