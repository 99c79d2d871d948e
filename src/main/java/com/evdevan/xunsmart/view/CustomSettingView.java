package com.evdevan.xunsmart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.xunsmart.R;

/**
 * A settings row: title (XML attribute settingTitle), state text, a red point and an arrow. Child
 * views given in XML follow the arrow.
 */
public class CustomSettingView extends LinearLayout {
    private final TextView titleView;
    private final TextView stateView;
    private final View redPoint;
    private final ImageView arrowView;

    public CustomSettingView(Context context) {
        this(context, null);
    }

    public CustomSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        setPadding(pad, 0, pad, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSettingView);
        String title = a.getString(R.styleable.CustomSettingView_settingTitle);
        a.recycle();

        titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setTextSize(16);
        titleView.setText(title);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        stateView = new TextView(context);
        stateView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        stateView.setTextSize(14);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        LayoutParams dotParams = new LayoutParams((int) (8 * density), (int) (8 * density));
        dotParams.leftMargin = (int) (6 * density);
        redPoint.setVisibility(GONE);
        addView(redPoint, dotParams);

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.settings_arrow);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = (int) (6 * density);
        addView(arrowView, arrowParams);
    }

    public void setState(String state) {
        stateView.setText(state);
    }

    public String getState() {
        return stateView.getText().toString();
    }

    public void setRedPointVisible(boolean visible) {
        redPoint.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Null hides the arrow; a drawable replaces it.
     */
    public void setIvArrow(Drawable arrow) {
        if (arrow == null) {
            arrowView.setVisibility(GONE);
        } else {
            arrowView.setImageDrawable(arrow);
            arrowView.setVisibility(VISIBLE);
        }
    }
}
