// Stand-in for the Umeng analytics SDK's MobclickAgent (not on Maven Central): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** onResume(Context) */
    public static void b(Context context) {
    }

    /** onPageStart(String) */
    public static void b(String page) {
    }

    /** onPause(Context) */
    public static void a(Context context) {
    }

    /** onPageEnd(String) */
    public static void a(String page) {
    }
}
