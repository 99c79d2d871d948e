package com.evdevan.xunsmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdevan.xunsmart.services.NetService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;
import picturebook.BookServer;
import server.FilesServer;
import server.KaraokeServer;
import server.PipeServer;
import server.PushServer;
import server.UpdateServer;
import weixinapi.WeixinApiServer;

/**
 * Starts the app on this machine: the stand-in servers (stubs/) on loopback, the app's settings
 * pointed at them before the application starts, NetService, and the manifest's launcher activity
 * under Robolectric; prints what the screen shows. Its name keeps it out of the default test run:
 * mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Optional: -Dstart.accounts=uid:password:watch,... (accounts on the server, one watch each) and
 * -Dstart.clicks=text,text (buttons tapped in turn once NetService is connected, the screen printed
 * after each).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = TestXunSmartApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {
    @Test
    public void start() throws Exception {
        PipeServer server = PipeServer.launch("127.0.0.1", 0);
        // The album holds one picture per watch, named by the 9's complement of its UTC time key.
        File album = Files.createTempDirectory("album").toFile();
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        utc.setTimeZone(TimeZone.getTimeZone("GMT"));
        String picture = String.format("%017d.jpg", 99999999999999999L - Long.parseLong(utc.format(new Date())));
        for (String account : System.getProperty("start.accounts", "").split(",")) {
            String[] parts = account.split(":", 3);
            if (parts.length > 1) {
                String user = server.addAccount(parts[0], parts[1]);
                String watch = server.watchOf(server.addFamily(user, parts.length > 2 ? parts[2] : parts[0]));
                // the account has set its relation to the watch, as after a bind
                JSONObject custom = (JSONObject) JSONValue.parse((String) server.endpoint(user).get("Custom"));
                JSONObject relation = (JSONObject) JSONValue.parse((String) custom.getOrDefault("custom_relation", "{}"));
                relation.put(watch, "爸爸");
                custom.put("custom_relation", relation.toJSONString());
                server.endpoint(user).put("Custom", custom.toJSONString());
                // the server's ad switch for the watch: the main screen then fetches the ad list
                server.putValue(watch, "GLOBAL:mainADOnOff:WE601", "1");
                new File(album, watch).mkdirs();
                ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File(album, watch + "/" + picture));
            }
        }
        FilesServer files = new FilesServer(album, server::aesKeyOf);
        KaraokeServer karaoke = new KaraokeServer();
        BookServer books = new BookServer(0);
        books.start();
        AdServer ads = new AdServer(0);
        PushServer push = new PushServer(server);
        WeixinApiServer tencent = new WeixinApiServer(0);
        // Read once, when the application starts (GalleryFiles) or a class first loads.
        System.setProperty("xunsmart.files.url", files.url());
        System.setProperty("xunsmart.karaoke.url", karaoke.url());
        System.setProperty("dravaren.client.url", books.baseUrl() + "api-client/");
        System.setProperty("dravaren.brs.url", books.baseUrl() + "api-brs/");
        XunSmartApp app = (XunSmartApp) RuntimeEnvironment.getApplication();
        // The update server holds the version that runs, so it offers none.
        UpdateServer update = new UpdateServer(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, new byte[0]);
        app.putStringPref("server_host", "127.0.0.1");
        app.putIntPref("server_port", server.getPort());
        app.putStringPref("server_public_key", server.getPublicKey());
        app.putStringPref("ad_server_url", ads.getListUrl());
        app.putStringPref("push_server_url", push.url());
        app.putStringPref("upgrade_server_url", update.url());
        app.putStringPref("weixin_api", tencent.getBaseUrl());
        app.putStringPref("qq_api", tencent.getBaseUrl());
        // AdUpdateTask fetches from ad_server_url only with this switch.
        new File(XunSmartApp.getAppDir(), "SwitchUpdateServer").createNewFile();
        System.out.println("== stand-ins: files " + files.url() + ", karaoke " + karaoke.url() + ", picture books " + books.baseUrl()
                + ", ads " + ads.getListUrl() + ", push " + push.url() + ", update " + update.url() + ", WeChat/QQ " + tencent.getBaseUrl());
        // the user has allowed what the app asks for (microphone, camera, storage)
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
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
        if (!System.getProperty("start.clicks", "").isEmpty()) {
            // As a user sees the screen before tapping: the first tap waits for the server connection.
            long since = System.currentTimeMillis();
            while (!service.isConnected() && System.currentTimeMillis() - since < 30000) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(100);
            }
            System.out.println("== waited " + (System.currentTimeMillis() - since) + " ms for NetService's connection to the server: "
                    + (service.isConnected() ? "open" : "not open"));
        }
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
            if (target.getParent() instanceof AdapterView) {
                // a row of a list
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
            } else {
                target.performClick();
            }
            // a screen the tap starts is shown at once, before the server's answers reach it
            Intent next = nextStarted(activity);
            while (next != null && next.getComponent() != null) {
                System.out.println("== started " + next.getComponent().getClassName());
                // the device turns the screen as the manifest asks (the call screen is landscape)
                RuntimeEnvironment.setQualifiers(app.getPackageManager().getActivityInfo(next.getComponent(), 0).screenOrientation
                        == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                activity = controller.get();
                settle();
                // a screen that closes and hands on (WeChat sign-in): the app's next screen is shown the same way
                next = activity.isFinishing() ? nextStarted(activity) : null;
            }
            print(activity);
        }
        service.onDestroy();
        for (Runnable stop : new Runnable[]{files::stop, karaoke::stop, ads::stop, push::stop, update::stop, tencent::stop}) {
            stop.run();
        }
        server.stop(1000);
    }

    /** The screen the app starts within about 3 s, or null. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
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
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // the text, or the row or tab that holds it
            for (View tapped = view; tapped != null; tapped = tapped.getParent() instanceof View ? (View) tapped.getParent() : null) {
                if (tapped.isClickable() || tapped.getParent() instanceof AdapterView) {
                    return tapped;
                }
            }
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

    /** Toasts already printed. */
    private static int toasts;

    private static void print(Activity activity) {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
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
