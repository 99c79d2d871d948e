package com.evdevan.xunsmart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the selected value sits in the middle, its neighbours above and below shrink and
 * fade. Dragging moves the selection; on release the listener gets the selected value.
 */
public class CustomerPickerView extends View {
    private List<String> data = new ArrayList<String>();
    private int selected;
    private float margin = 2.8f;
    private float maxTextSize;
    private float minTextSize;
    private float moveLen;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomerPickerListener listener;

    public interface CustomerPickerListener {
        void onValueSelected(String value);
    }

    public CustomerPickerView(Context context) {
        this(context, null);
    }

    public CustomerPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 22 * density;
        minTextSize = 14 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    /**
     * The gap between two rows, in multiples of the smallest text size. The unit ("H" hour, "M"
     * minute) is shown beside the column by the caller, so it changes nothing here.
     */
    public void setMarginAlphaValue(float margin, String unit) {
        this.margin = margin;
        invalidate();
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        selected = Math.min(selected, Math.max(this.data.size() - 1, 0));
        invalidate();
    }

    public void setOnSelectListener(CustomerPickerListener listener) {
        this.listener = listener;
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            moveLen = 0;
            invalidate();
        }
    }

    private float rowHeight() {
        return margin * minTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * rowHeight() + moveLen;
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
            if (scale <= 0f) {
                continue;
            }
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale * scale);
            paint.setAlpha((int) (80 + 175 * scale * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                // A drag over half a row moves the selection one row, up to either end.
                while (moveLen > rowHeight() / 2 && selected > 0) {
                    selected--;
                    moveLen -= rowHeight();
                }
                while (moveLen < -rowHeight() / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += rowHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                if (listener != null && selected < data.size()) {
                    listener.onValueSelected(data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
