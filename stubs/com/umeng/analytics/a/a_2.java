// Stand-in for the Umeng analytics SDK (outside SDK, not on Maven Central): base of its
// switchable settings; a() is called when the value changes.
package com.umeng.analytics.a;

public abstract class a_2 {
    protected final String b;
    protected String c;

    public a_2(String name, String value) {
        this.b = name;
        this.c = value;
        a();
    }

    protected abstract void a();

    public abstract void a(boolean enabled);
}
