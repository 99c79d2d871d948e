// Stand-in for the Umeng analytics SDK (outside SDK, not on Maven Central): its global switches.
package com.umeng.analytics;

public class a_2 {
    public static boolean i;
    public static boolean j;
}
