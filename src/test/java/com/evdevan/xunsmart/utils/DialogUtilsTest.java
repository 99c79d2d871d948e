package com.evdevan.xunsmart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.BlankActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Dialogs raised from a context without a window, shown by BlankActivity. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DialogUtilsTest {
    final XunSmartApp app = (XunSmartApp) RuntimeEnvironment.getApplication();
    final List<String> clicks = new ArrayList<>();

    /** Opens BlankActivity the way the started intent says and returns the dialog it shows. */
    Dialog host(int flags) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(flags, intent.getFlags() & flags);
        BlankActivity activity = Robolectric.buildActivity(BlankActivity.class, intent).setup().get();
        assertTrue(app.getDialogMap().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        return dialog;
    }

    @Test
    public void twoButtonDialogFromApplication() {
        DialogUtils.showDialogActivity(app, "家长请求", "是否允许添加家人", v -> clicks.add("cancel"), "忽略",
                v -> clicks.add("confirm"), "接受");
        Dialog dialog = host(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("是否允许添加家人", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("接受", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.one_btn).getVisibility());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals(List.of("cancel"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneButtonDialogClearsTask() {
        DialogUtils.showDialogActivityClearTask(app, "设置成员信息", "多行\n内容", null, null, v -> clicks.add("confirm"), "确定");
        Dialog dialog = host(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(View.GONE, dialog.findViewById(R.id.two_btns).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.content_mul).getVisibility());
        dialog.findViewById(R.id.one_btn).performClick();
        assertEquals(List.of("confirm"), clicks);
        assertFalse(dialog.isShowing());
    }
}
