// Stand-in for the Umeng analytics SDK (outside SDK, not on Maven Central): a parsed setting
// value; it keeps it and does nothing else.
package com.umeng.analytics.a;

public class e {
    final boolean b;
    final String c;

    public e(boolean b, String c) {
        this.b = b;
        this.c = c;
    }
}
