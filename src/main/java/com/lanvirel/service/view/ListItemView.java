package com.lanvirel.service.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of a grouped settings list; its position (first, middle, last) is the ListItemView
 * styleable attribute.
 */
public class ListItemView extends LinearLayout {
    public ListItemView(Context context) {
        super(context);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
