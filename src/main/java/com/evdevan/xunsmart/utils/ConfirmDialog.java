/*
 * Full-width, bottom-aligned dialog with two buttons, a title and an optional message. The
 * constructor stores the texts and listeners. onCreate fills in the layout, chooses the one-line
 * or multi-line text view, hides the single-button row and wires DialogCancelListener and
 * DialogConfirmListener; each of those calls its stored listener and then dismisses the dialog.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdevan.xunsmart.R;

public class ConfirmDialog extends Dialog {
    ClickListener cancelListener;
    ClickListener confirmListener;
    private Context context;
    private String message;
    private String title;

    public interface ClickListener {
        void onClick(View view);
    }

    /**
     * Arguments come in this order: title, message, cancel listener, confirm listener. Neither
     * listener is null-checked when its button is pressed, so both must be non-null.
     */
    public ConfirmDialog(Context context2, String str, String str2, ClickListener clickListener, ClickListener clickListener2) {
        super(context2, R.style.Theme_DataSheet);
        this.context = context2;
        this.cancelListener = clickListener;
        this.confirmListener = clickListener2;
        this.title = str;
        this.message = str2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaomi_dialog_1);
        ((TextView) findViewById(R.id.title)).setText(this.title);
        TextView content = (TextView) findViewById(R.id.content);
        TextView contentMul = (TextView) findViewById(R.id.content_mul);
        // A message containing a newline goes to content_mul and hides content, and a one-line
        // message does the reverse. A null message hides content and leaves content_mul as the
        // layout sets it.
        if (this.message != null) {
            if (this.message.contains("\n")) {
                content.setVisibility(View.GONE);
                contentMul.setVisibility(View.VISIBLE);
                contentMul.setText(this.message);
            } else {
                content.setVisibility(View.VISIBLE);
                contentMul.setVisibility(View.GONE);
                content.setText(this.message);
            }
        } else {
            content.setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.one_btn)).setVisibility(View.GONE);
        findViewById(R.id.two_btns).setVisibility(View.VISIBLE);
        Button cancel_btn = (Button) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new DialogCancelListener(this));
        cancel_btn.setText("取消");
        Button confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new DialogConfirmListener(this));
        confirm_btn.setText("确定");
        // Decor padding is cleared and the window's attributes are edited in place, then applied
        // through onWindowAttributesChanged.
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(lp);
    }
}
