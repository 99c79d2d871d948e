package com.lanvirel.service.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A pie that fills with the percent; the percent is also written into the given text view.
 */
public class PieProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private TextView percentView;
    private float percent;

    public PieProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2A8CEB);
    }

    public void setPercentView(TextView percentView) {
        this.percentView = percentView;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        if (percentView != null) {
            percentView.setText(percent + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawArc(bounds, -90, 360 * percent / 100, true, paint);
    }
}
