package com.evdevan.xunsmart.activitys;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.xunsmart.services.NetService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Settings and bind screens against the stand-in server (stubs/server), logged in as u1 (admin of one watch). */
public abstract class SettingsServerTest extends AppFixture {
    String userEid;
    String gid;
    String watchEid;

    @Before
    public void logIn() throws Exception {
        userEid = server.addAccount("u1", "p1");
        gid = server.addFamily(userEid, "小米手表");
        watchEid = server.watchOf(gid);
        app.putEncryptedString("last_uid", "u1");
        app.putEncryptedString("last_ppssww", "p1");
        app.setLoginState(259);
        service = Robolectric.buildService(NetService.class).create().get();
        await(() -> service.isLoggedIn() && app.getUserData().getWatchList() != null
                && app.getUserData().getWatchList().size() > 0);
        app.getUserData().setFocusWatch(app.getUserData().getWatchList().get(0));
    }

    /** Taps the view, or the list row, that shows the text. */
    static boolean tap(View view, String text) {
        if (view instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (shows(row, text)) {
                    return list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
            }
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the text in the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, tap(dialog.getWindow().getDecorView(), text));
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }
}
