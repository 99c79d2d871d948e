// Stand-in for the Umeng common SDK's configure class (UMConfigure.init): does nothing.
package b.e.a;

import android.content.Context;

public class a_2 {

    public static void a(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
