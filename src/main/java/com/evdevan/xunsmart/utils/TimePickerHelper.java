/*
 * Inflates a time-selection view and adds it over the activity's content, using CustomerPickerView
 * columns for the values. showMinutePicker hides the hour column and offers minutes in steps of
 * ten, while showHourMinutePicker fills both columns with 00–23 and 00–59. The caller's listeners
 * are attached to the columns, the current value strings choose the starting entries, and the unit
 * labels are padded by amounts scaled from a 1080-pixel-wide layout to the real screen width. Each
 * call adds a new view, and nothing in this class removes it.
 */
package com.evdevan.xunsmart.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.view.CustomerPickerView;

import java.util.ArrayList;
import java.util.List;

public class TimePickerHelper {
    public static void showMinutePicker(Activity activity, String str, int i, CustomerPickerView.CustomerPickerListener customerPickerListener) {
        StringBuilder stringBuilder;
        View inflate = View.inflate(activity, R.layout.select_time_view, null);
        CustomerPickerView customerPickerView = (CustomerPickerView) inflate.findViewById(R.id.start_min_pv);
        customerPickerView.setMarginAlphaValue(3.8f, "M");
        inflate.findViewById(R.id.start_hour_pv).setVisibility(View.GONE);
        inflate.findViewById(R.id.start_hour_pv_hour).setVisibility(View.GONE);
        inflate.findViewById(R.id.picker_view).setBackgroundResource(R.drawable.time_select_minute_bg);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_settime_type);
        // The int picks the heading: 0 hides it, 1 and 2 set a label text, and any other value
        // leaves the label shown with whatever text the layout gives it.
        if (i == 0) {
            textView2.setVisibility(View.GONE);
        }
        if (i == 1) {
            textView2.setText(activity.getString(R.string.apply_time));
        } else if (i == 2) {
            textView2.setText(activity.getString(R.string.rest_time));
        }
        List<String> arrayList = new ArrayList<>();
        // Builds six entries, 10, 20, 30, 40, 50 and 60, none of which needs a leading zero.
        for (int i2 = 10; i2 <= 60; i2 += 10) {
            if (i2 < 10) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("0");
                stringBuilder.append(i2);
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(i2);
            }
            arrayList.add(stringBuilder.toString());
        }
        customerPickerView.setData(arrayList);
        customerPickerView.setOnSelectListener(customerPickerListener);
        // The current minutes map to an index: "30" gives 30/10-1 = 2, the third entry, and "5"
        // gives -1. str must parse as an integer, or Integer.valueOf throws NumberFormatException.
        customerPickerView.setSelected((Integer.valueOf(str).intValue() / 10) - 1);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i3 = displayMetrics.widthPixels;
        // On a 1080-pixel-wide screen the left padding is 1080 - (1080-17)/2 + 28 = 1080 - 531 +
        // 28 = 577 px, with integer division truncating each term.
        TextView textView3 = (TextView) inflate.findViewById(R.id.start_min_pv_min);
        // Offset the unit label so it sits beside the picker column
        textView3.setPadding(i3 - ((i3 - ((i3 * 17) / 1080)) / 2) + ((i3 * 28) / 1080), 0, 0, 0);
        textView3.setTextColor(-2140672);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 81;
        // addContentView lays the view over the existing content instead of replacing it, so
        // repeated calls stack more views.
        activity.addContentView(inflate, layoutParams);
    }

    public static void showHourMinutePicker(Activity activity, String str, String str2, int i, CustomerPickerView.CustomerPickerListener customerPickerListener, CustomerPickerView.CustomerPickerListener customerPickerListener2) {
        StringBuilder stringBuilder;
        View inflate = View.inflate(activity, R.layout.select_time_view, null);
        CustomerPickerView customerPickerView = (CustomerPickerView) inflate.findViewById(R.id.start_hour_pv);
        customerPickerView.setMarginAlphaValue(3.8f, "H");
        CustomerPickerView customerPickerView2 = (CustomerPickerView) inflate.findViewById(R.id.start_min_pv);
        customerPickerView2.setMarginAlphaValue(3.8f, "M");
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_settime_type);
        // Same heading rule as the minute picker, except that 1 and 2 select the start and end
        // labels.
        if (i == 0) {
            textView2.setVisibility(View.GONE);
        }
        if (i == 1) {
            textView2.setText(activity.getString(R.string.start_time));
        } else if (i == 2) {
            textView2.setText(activity.getString(R.string.end_time));
        }
        List<String> arrayList = new ArrayList<>();
        List<String> arrayList2 = new ArrayList<>();
        // Hours 0–23 are padded to two digits, so 7 becomes "07".
        for (int i2 = 0; i2 < 24; i2++) {
            if (i2 < 10) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("0");
                stringBuilder.append(i2);
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(i2);
            }
            arrayList.add(stringBuilder.toString());
        }
        // Minutes 0–59 use the same format, so each entry's index equals its minute value.
        for (int i3 = 0; i3 < 60; i3++) {
            if (i3 < 10) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("0");
                stringBuilder.append(i3);
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(i3);
            }
            arrayList2.add(stringBuilder.toString());
        }
        customerPickerView.setData(arrayList);
        customerPickerView.setOnSelectListener(customerPickerListener);
        // Because index equals value, the parsed strings are used directly as indexes; "08" parses
        // to 8 and selects "08".
        customerPickerView.setSelected(Integer.valueOf(str).intValue());
        customerPickerView2.setData(arrayList2);
        customerPickerView2.setOnSelectListener(customerPickerListener2);
        customerPickerView2.setSelected(Integer.valueOf(str2).intValue());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i4 = displayMetrics.widthPixels;
        // Quarter of the usable width, used to place the unit labels beside their columns
        int quarterWidth = (i4 - ((i4 * 17) / 1080)) / 4;
        // On a 1080-pixel-wide screen quarterWidth is (1080-17)/4 = 265, so the hour label gets 48
        // + 265 = 313 px of padding and the minute label gets 1080 - 265 + 28 = 843 px.
        TextView textView3 = (TextView) inflate.findViewById(R.id.start_hour_pv_hour);
        textView3.setPadding(((i4 * 48) / 1080) + quarterWidth, 0, 0, 0);
        textView3.setTextColor(-2140672);
        TextView textView4 = (TextView) inflate.findViewById(R.id.start_min_pv_min);
        textView4.setPadding(i4 - quarterWidth + ((i4 * 28) / 1080), 0, 0, 0);
        textView4.setTextColor(-2140672);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 81;
        activity.addContentView(inflate, layoutParams);
    }
}
