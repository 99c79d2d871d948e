/*
 * Builds three sheet dialogs anchored to the bottom of the screen: a titled list picker with a
 * cancel button, a bare list picker, and a text input with cancel and confirm buttons. Each method
 * inflates a layout and fills its views. It wires click handlers that receive the dialog, then
 * clears window padding and stretches the window to full width before setting the content view.
 * List rows are maps bound through SelectItemAdapter, which can highlight one row or disable the
 * second. The input dialog's field and clear button live in static fields, so the confirm handler
 * reads the field of the latest createInputDialog call.
 */
package com.evdevan.xunsmart.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evdevan.xunsmart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogHelper {
    /**
     * Set by each createInputDialog call and read by InputConfirmListener on confirm; a later
     * input dialog replaces the earlier dialog's field.
     */
    static EditText inputField;
    static ImageButton clearButton;

    /**
     * selectedIndex is one-based, since it is lowered by one before it reaches the adapter. So 1
     * marks row 0, 0 marks no row, and -2 becomes -3, which greys out and disables row 1. The
     * cancel callback is a TextInputListener handed to CallbackClickListener with the dialog.
     */
    public static Dialog createSelectDialogWithTitle(Context context, String title, ArrayList<String> items, DialogHelper.ItemSelectListener itemSelectListener, int selectedIndex, DialogHelper.TextInputListener cancelListener, String cancelButtonText) {
        Dialog dialog = new Dialog(context, R.style.Theme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.xiaomi_dialog_item_select_with_title, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        titleView.setText(title);
        List listData = new ArrayList();

        // One map per item: "img" holds the check drawable id and "info" the label, and
        // SimpleAdapter binds them to the views at the same positions in the to array.
        for (int i = 0; i < items.size(); ++i) {
            Map map = new HashMap();
            map.put("img", R.drawable.day_select);
            map.put("info", items.get(i));
            listData.add(map);
        }

        DialogHelper.SelectItemAdapter sainfo = new DialogHelper.SelectItemAdapter(context, listData, R.layout.xiaomi_dialog_item_select_adapter, new String[]{"img", "info"}, new int[]{R.id.iv_selectimg1, R.id.iv_selecttext1}, selectedIndex - 1);
        ListView listView = (ListView) contentView.findViewById(R.id.item_select_list);
        listView.setClickable(true);
        listView.setAdapter(sainfo);
        listView.setOnItemClickListener(new PickerItemClickListener(itemSelectListener, dialog));

        Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new CallbackClickListener(cancelListener, dialog));
        cancelBtn.setText(cancelButtonText);
        // The attribute object is edited in place and passed to onWindowAttributesChanged, and
        // only then is the content view attached.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        attrs.y = -1000;
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(attrs);
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * Variant with no title or cancel button. Rows bind only the "info" text, and -1 is passed so
     * that no row is highlighted and every row stays enabled.
     */
    public static Dialog createSelectDialog(Context context, ArrayList<String> items, ItemSelectListener itemSelectListener) {
        Dialog sheet = new Dialog(context, R.style.Theme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.xiaomi_dialog_item_select, null);
        List listData = new ArrayList();

        for (int i = 0; i < items.size(); ++i) {
            Map map = new HashMap();
            map.put("info", items.get(i));
            listData.add(map);
        }

        DialogHelper.SelectItemAdapter adapter = new SelectItemAdapter(context, listData, R.layout.xiaomi_dialog_item_select_adapter, new String[]{"info"}, new int[]{R.id.iv_selecttext1}, -1);
        ListView vlist = (ListView) contentView.findViewById(R.id.item_select_list);
        vlist.setClickable(true);
        vlist.setAdapter(adapter);
        vlist.setOnItemClickListener(new SheetItemClickListener(itemSelectListener, sheet));
        Window window = sheet.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        attrs.y = -1000;
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        sheet.onWindowAttributesChanged(attrs);
        sheet.setContentView(contentView);
        return sheet;
    }

    /**
     * maxLength caps both typed and preset text. An inputType of 0 keeps the layout's own type,
     * and a null inputText or hintText leaves that part as inflated.
     */
    public static Dialog createInputDialog(Context context, int maxLength, int inputType, String title, String inputText, String hintText, DialogHelper.TextInputListener cancelListener, String cancelButtonText, DialogHelper.TextInputListener confirmListener, String confirmButtonText) {
        Dialog dialog = new Dialog(context, R.style.Theme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.xiaomi_dialog_input, (ViewGroup) null);
        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        titleView.setText(title);
        inputField = (EditText) contentView.findViewById(R.id.input);
        clearButton = (ImageButton) contentView.findViewById(R.id.delete_keyword);
        if (inputType != 0) {
            inputField.setInputType(inputType);
        }

        // setFilters replaces the whole filter array, so this single length filter is the only one
        // on the field.
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        InputFilter[] filters = new InputFilter[]{lengthFilter};
        inputField.setFilters(filters);
        if (inputText != null) {
            // Truncating first keeps the cursor index inside the shown text: with maxLength 4 and
            // "abcdef", the field shows "abcd" and the cursor goes to 4, not 6.
            if (inputText.length() > maxLength) {
                inputText = inputText.substring(0, maxLength);
            }

            inputField.setText(inputText);
            inputField.setSelection(inputText.length());
        }

        if (hintText != null) {
            inputField.setHint(hintText);
        }

        // The watcher is attached after setText above, so it does not see the preset text being
        // inserted.
        inputField.addTextChangedListener(new ClearButtonTextWatcher());
        clearButton.setOnClickListener(new ClearTextClickListener());
        Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new TextCallbackClickListener(cancelListener, dialog));
        cancelBtn.setText(cancelButtonText);
        Button confirmBtn = (Button) contentView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new InputConfirmListener(confirmListener, dialog));
        confirmBtn.setText(confirmButtonText);
        Window window = dialog.getWindow();
        dialog.getWindow().setSoftInputMode(20);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        attrs.y = -1000;
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(attrs);
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * Restyles each row after SimpleAdapter binds it. The row at selectedIndex shows its check
     * image and an accent color, while other rows hide the image and use dark grey. The value -3
     * matches no position and instead disables position 1.
     */
    static class SelectItemAdapter extends SimpleAdapter {
        private Context context;
        private int selectedIndex = -1;

        public SelectItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, int selectedIndex) {
            super(context, data, resource, from, to);
            this.context = context;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows can be recycled through convertView, so both branches set visibility and color
            // on every call instead of relying on inflated defaults.
            View view = super.getView(position, convertView, parent);
            ImageView selectIcon = (ImageView) view.findViewById(R.id.iv_selectimg1);
            TextView text = (TextView) view.findViewById(R.id.iv_selecttext1);
            if (position == this.selectedIndex) {
                selectIcon.setVisibility(View.VISIBLE);
                text.setTextColor(0xffdf5600);
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so labels line up whether or
                // not a row is selected.
                selectIcon.setVisibility(View.INVISIBLE);
                text.setTextColor(context.getResources().getColor(R.color.dark_grey));
            }
            // -3 marks the second row as disabled
            if (selectedIndex == -3 && position == 1) {
                text.setTextColor(context.getResources().getColor(R.color.txt_grey));
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // The ListView ignores taps on disabled rows, so the item listener is never called for
            // position 1 when selectedIndex is -3.
            if (selectedIndex == -3 && position == 1) {
                return false;
            }
            return true;
        }
    }
    /**
     * Receives the clicked view and a text; the input dialog's buttons use it, and so does the
     * select dialog's cancel button.
     */
    public interface TextInputListener {
        void onTextConfirmed(View view, String text);
    }
    public interface ItemSelectListener {
        void onItemSelected(View view, int position);
    }
}
