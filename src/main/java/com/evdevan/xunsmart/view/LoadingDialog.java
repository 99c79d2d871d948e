package com.evdevan.xunsmart.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    final CustomDialogListener listener;
    private ProgressBar progressBar;
    private TextView messageView;

    /**
     * What the owner of a dialog implements; the dialog calls nothing on it yet.
     */
    public interface CustomDialogListener {
    }

    public LoadingDialog(Context context, int themeResId, CustomDialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
        initView();
    }

    /**
     * Builds the content anew: spinner on, no message.
     */
    public void initView() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
        messageView = new TextView(context);
        messageView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        messageView.setTextSize(15);
        messageView.setPadding(pad / 2, 0, 0, 0);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Shows the message; mode 1 (loading) with the spinner, any other mode without.
     */
    public void setContent(int mode, String message) {
        progressBar.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        messageView.setText(message);
    }

    /**
     * Whether back and a tap outside close the dialog.
     */
    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
        setCanceledOnTouchOutside(enabled);
    }
}
