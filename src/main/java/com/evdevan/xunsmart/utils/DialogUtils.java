package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.BlankActivity;

/**
 * One- and two-button dialogs on the xiaomi_dialog_1 layout, and the same dialogs raised from a
 * context without a window (service, application) through BlankActivity.
 */
public class DialogUtils {
    private static int nextKey = 1;

    public interface DialogClickListener {
        void onClick(View v);
    }

    /**
     * A dialog waiting in XunSmartApp.getDialogMap() for BlankActivity to show it. No cancel
     * listener means a one-button dialog.
     */
    public static class PendingDialog {
        public String title;
        public String content;
        public DialogClickListener cancelListener;
        public String cancelText;
        public DialogClickListener confirmListener;
        public String confirmText;
    }

    public static void showDialogActivity(Context context, String title, String content, DialogClickListener cancelListener,
                                          String cancelText, DialogClickListener confirmListener, String confirmText) {
        startDialogActivity(context, title, content, cancelListener, cancelText, confirmListener, confirmText,
                Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * As showDialogActivity, but the dialog's task replaces every other screen of the app.
     */
    public static void showDialogActivityClearTask(Context context, String title, String content, DialogClickListener cancelListener,
                                                   String cancelText, DialogClickListener confirmListener, String confirmText) {
        startDialogActivity(context, title, content, cancelListener, cancelText, confirmListener, confirmText,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private static void startDialogActivity(Context context, String title, String content, DialogClickListener cancelListener,
                                            String cancelText, DialogClickListener confirmListener, String confirmText, int flags) {
        PendingDialog pending = new PendingDialog();
        pending.title = title;
        pending.content = content;
        pending.cancelListener = cancelListener;
        pending.cancelText = cancelText;
        pending.confirmListener = confirmListener;
        pending.confirmText = confirmText;
        int key;
        synchronized (DialogUtils.class) {
            key = nextKey++;
        }
        XunSmartApp app = (XunSmartApp) context.getApplicationContext();
        app.getDialogMap().put(key, pending);
        Intent intent = new Intent(app, BlankActivity.class);
        intent.putExtra("key", key);
        intent.setFlags(flags);
        app.startActivity(intent);
    }

    public static Dialog createOneButtonDialog(Context context, String title, String content,
                                               DialogClickListener confirmListener, String confirmText) {
        return createDialog(context, title, content, null, null, confirmListener, confirmText, true);
    }

    public static Dialog createTwoButtonDialog(Context context, String title, String content, DialogClickListener cancelListener,
                                               String cancelText, DialogClickListener confirmListener, String confirmText) {
        return createDialog(context, title, content, cancelListener, cancelText, confirmListener, confirmText, false);
    }

    /**
     * A bottom sheet. A null listener only closes the dialog; a null button text keeps the
     * layout's word.
     */
    private static Dialog createDialog(Context context, String title, String content, DialogClickListener cancelListener,
                                       String cancelText, DialogClickListener confirmListener, String confirmText, boolean oneButton) {
        final Dialog dialog = new Dialog(context, R.style.Theme_DataSheet);
        dialog.setContentView(R.layout.xiaomi_dialog_1);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        TextView contentView = (TextView) dialog.findViewById(R.id.content);
        TextView contentMul = (TextView) dialog.findViewById(R.id.content_mul);
        contentMul.setVisibility(View.GONE);
        if (content == null) {
            contentView.setVisibility(View.GONE);
        } else if (content.contains("\n")) {
            contentView.setVisibility(View.GONE);
            contentMul.setVisibility(View.VISIBLE);
            contentMul.setText(content);
        } else {
            contentView.setText(content);
        }
        Button oneBtn = (Button) dialog.findViewById(R.id.one_btn);
        View twoBtns = dialog.findViewById(R.id.two_btns);
        if (oneButton) {
            twoBtns.setVisibility(View.GONE);
            oneBtn.setVisibility(View.VISIBLE);
            bind(oneBtn, confirmListener, confirmText, dialog, true);
        } else {
            oneBtn.setVisibility(View.GONE);
            twoBtns.setVisibility(View.VISIBLE);
            bind((Button) dialog.findViewById(R.id.cancel_btn), cancelListener, cancelText, dialog, false);
            bind((Button) dialog.findViewById(R.id.confirm_btn), confirmListener, confirmText, dialog, true);
        }
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    private static void bind(Button button, DialogClickListener listener, String text, final Dialog dialog, boolean confirm) {
        if (text != null) {
            button.setText(text);
        }
        if (listener == null) {
            button.setOnClickListener(v -> dialog.dismiss());
        } else if (confirm) {
            button.setOnClickListener(new ConfirmDismissListener(listener, dialog));
        } else {
            button.setOnClickListener(new CancelDismissListener(listener, dialog));
        }
    }
}
