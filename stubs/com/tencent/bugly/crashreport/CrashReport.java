// Stand-in for the Bugly crash reporter (com.tencent.bugly.crashreport.CrashReport): reports
// nothing; only the member the app calls.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
