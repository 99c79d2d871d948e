package com.lanvirel.service.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.service.StringResources;
import com.lanvirel.service.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialog2Test {
    @Test
    public void aBuiltDialogShowsItsPartsAndReportsTheChoices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        boolean[] checked = {false, true};
        AlertDialog2 dialog = new AlertDialog2.AlertDialogBuilder(activity)
                .setTitle2(StringResources.kuailian_save_passwd)
                .setMessage(StringResources.device_choose_wifi)
                .setMultiChoiceItems(new CharSequence[]{"家", "公司"}, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        events.add(which + "=" + isChecked);
                    }
                })
                .setNegativeButton(StringResources.cancel, null)
                .setPositiveButton(StringResources.confirm_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        events.add("ok");
                    }
                })
                .showDialog();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getText(StringResources.kuailian_save_passwd), ((TextView) dialog.findViewById(ViewIds.alertTitle)).getText());
        assertEquals(activity.getText(StringResources.device_choose_wifi), ((TextView) dialog.findViewById(ViewIds.message)).getText());
        assertEquals(activity.getText(StringResources.cancel), ((Button) dialog.findViewById(ViewIds.button2)).getText());

        ListView list = (ListView) ((android.view.ViewGroup) dialog.findViewById(ViewIds.contentPanel)).getChildAt(1);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list);
        assertTrue(list.isItemChecked(1));
        shadowOf(list).performItemClick(0);
        assertArrayEquals(new boolean[]{true, true}, checked);

        dialog.findViewById(ViewIds.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0=true, ok]", events.toString());
        assertFalse(dialog.isShowing());
    }
}
