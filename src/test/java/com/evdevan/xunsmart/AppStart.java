package com.evdevan.xunsmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.xunsmart.services.NetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import server.PipeServer;

/**
 * Starts the app on this machine: the stand-in server (stubs/server) on loopback, NetService, and
 * the manifest's launcher activity under Robolectric; prints what the screen shows. Its name keeps it
 * out of the default test run: mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Optional: -Dstart.accounts=uid:password:watch,... (accounts on the server, one watch each) and
 * -Dstart.clicks=text,text (buttons tapped in turn, the screen printed after each).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = TestXunSmartApp.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        PipeServer server = PipeServer.launch("127.0.0.1", 0);
        for (String account : System.getProperty("start.accounts", "").split(",")) {
            String[] parts = account.split(":", 3);
            if (parts.length > 1) {
                server.addFamily(server.addAccount(parts[0], parts[1]), parts.length > 2 ? parts[2] : parts[0]);
            }
        }
        XunSmartApp app = (XunSmartApp) RuntimeEnvironment.getApplication();
        app.putStringPref("server_host", "127.0.0.1");
        app.putIntPref("server_port", server.getPort());
        app.putStringPref("server_public_key", server.getPublicKey());
        NetService service = Robolectric.buildService(NetService.class).create().get();
        Intent bind = new Intent(app, NetService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, NetService.class),
                service.onBind(bind));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY);
        System.out.println("== server wss://127.0.0.1:" + server.getPort() + "/svc/pipe, launcher " + info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        settle();
        print(activity);
        for (String text : System.getProperty("start.clicks", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            System.out.println("== tap \"" + text + "\"");
            Dialog dialog = ShadowDialog.getLatestDialog();
            View target = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (target == null) {
                target = find(activity.getWindow().getDecorView(), text);
            }
            if (target == null) {
                System.out.println("   (nothing shows \"" + text + "\")");
                break;
            }
            target.performClick();
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("== started " + next.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                activity = controller.get();
                settle();
            }
            print(activity);
        }
        service.onDestroy();
        server.stop(1000);
    }

    /** Lets the server answer and the main thread handle it, about 3 s in all. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view;
        }
        if (view.getContentDescription() != null && text.contentEquals(view.getContentDescription()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "   ");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
