package com.lanvirel.service.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lanvirel.service.LayoutIds;
import com.lanvirel.service.ViewIds;

/**
 * The content of an AlertDialog2: title, message, custom view, list and up to three buttons,
 * laid out in ml_alert_dialog_layout. A button click runs its listener and then dismisses the
 * dialog.
 */
public class MLAlertController {
    final Context context;
    final DialogInterface dialogInterface;
    private final Window window;
    private final int width;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private boolean hasViewSpacing;
    private ListView listView;
    private ListAdapter adapter;
    private int checkedItem = -1;
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    private CharSequence positiveButtonText;
    private CharSequence negativeButtonText;
    private CharSequence neutralButtonText;
    Message positiveButtonMessage;
    Message negativeButtonMessage;
    Message neutralButtonMessage;
    private int positiveTextColor;
    private int negativeTextColor;
    private int neutralTextColor;
    /**
     * Whether a button click also dismisses the dialog.
     */
    boolean showTitle = true;
    final Handler handler;
    final int multiChoiceLayout = LayoutIds.ml_select_dialog_multichoice;
    final int singleChoiceLayout = LayoutIds.ml_select_dialog_singlechoice;
    final int listItemLayout = LayoutIds.ml_select_dialog_item;

    /**
     * Runs a button's listener (message what = the button) or dismisses the dialog (what = 1).
     */
    private final class ButtonHandler extends Handler {
        ButtonHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogInterface, msg.what);
                    break;
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            super(context);
        }
    }

    public MLAlertController(Context context, DialogInterface dialogInterface, Window window, int width) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
        this.width = width;
        this.handler = new ButtonHandler();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (window.findViewById(ViewIds.alertTitle) != null) {
            ((TextView) window.findViewById(ViewIds.alertTitle)).setText(title);
        }
    }

    void setMessage(CharSequence message) {
        this.message = message;
    }

    void setView(View view, boolean hasViewSpacing) {
        this.view = view;
        this.hasViewSpacing = hasViewSpacing;
    }

    public View getCustomView() {
        return view;
    }

    void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, int textColor) {
        Message msg = listener != null ? handler.obtainMessage(whichButton, listener) : null;
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                positiveTextColor = textColor;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                negativeTextColor = textColor;
                break;
            default:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                neutralTextColor = textColor;
                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void show() {
        window.setContentView(LayoutIds.ml_alert_dialog_layout);
        ((TextView) window.findViewById(ViewIds.alertTitle)).setText(title);
        window.findViewById(ViewIds.topPanel).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) window.findViewById(ViewIds.message)).setText(message);
        window.findViewById(ViewIds.scrollView).setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (listView != null) {
            ViewGroup content = (ViewGroup) window.findViewById(ViewIds.contentPanel);
            content.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
            }
        }
        FrameLayout custom = (FrameLayout) window.findViewById(ViewIds.custom);
        if (view != null) {
            custom.addView(view);
            int spacing = hasViewSpacing ? custom.getPaddingTop() : 0;
            custom.setPadding(spacing, spacing, spacing, spacing);
        } else {
            window.findViewById(ViewIds.customPanel).setVisibility(View.GONE);
        }
        ButtonClickListener clickListener = new ButtonClickListener(this);
        positiveButton = setupButton(ViewIds.button1, positiveButtonText, positiveTextColor, clickListener);
        negativeButton = setupButton(ViewIds.button2, negativeButtonText, negativeTextColor, clickListener);
        neutralButton = setupButton(ViewIds.button3, neutralButtonText, neutralTextColor, clickListener);
        if (positiveButtonText == null && negativeButtonText == null && neutralButtonText == null) {
            window.findViewById(ViewIds.buttonPanel).setVisibility(View.GONE);
        }
    }

    private Button setupButton(int id, CharSequence text, int textColor, View.OnClickListener clickListener) {
        Button button = (Button) window.findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            if (textColor != 0) {
                button.setTextColor(textColor);
            }
            button.setOnClickListener(clickListener);
        }
        return button;
    }

    /**
     * What a builder collects; apply hands it to a controller.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public int positiveTextColor;
        public int negativeTextColor;
        public int neutralTextColor;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnKeyListener keyListener;
        public AlertDialog2.DismissCallback dismissCallback;
        public View view;
        public boolean hasViewSpacing;
        public CharSequence[] items;
        public ListAdapter adapter;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean singleChoice;
        public int checkedItem = -1;
        public DialogInterface.OnClickListener itemClickListener;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

        public AlertParams(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void apply(MLAlertController controller) {
            if (title != null) {
                controller.setTitle(title);
            }
            if (message != null) {
                controller.setMessage(message);
            }
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, positiveTextColor);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, negativeTextColor);
            }
            if (view != null) {
                controller.setView(view, hasViewSpacing);
            }
            if (items != null || cursor != null || adapter != null) {
                createListView(controller);
            }
        }

        private void createListView(MLAlertController controller) {
            RecycleListView listView = new RecycleListView(context);
            ListAdapter listAdapter;
            if (isMultiChoice) {
                listAdapter = cursor == null
                        ? new CheckedItemArrayAdapter(this, context, controller.multiChoiceLayout, ViewIds.text1, items, listView)
                        : new CheckedCursorAdapter(this, context, cursor, false, listView, controller);
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setOnItemClickListener(new MultiChoiceListener(this, listView, controller));
            } else {
                int layout = singleChoice ? controller.singleChoiceLayout : controller.listItemLayout;
                listAdapter = adapter != null ? adapter
                        : cursor != null
                        ? new SimpleCursorAdapter(context, layout, cursor, new String[]{labelColumn}, new int[]{ViewIds.text1}, 0)
                        : new ArrayAdapter<CharSequence>(context, layout, ViewIds.text1, items);
                if (singleChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
                if (itemClickListener != null) {
                    listView.setOnItemClickListener(new ItemClickDismissListener(this, controller));
                }
            }
            controller.adapter = listAdapter;
            controller.checkedItem = checkedItem;
            controller.listView = listView;
        }
    }
}
