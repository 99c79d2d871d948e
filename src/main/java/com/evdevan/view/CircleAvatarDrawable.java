/*
 * Draws a bitmap clipped to a circle by filling a circle with a paint whose shader is that bitmap.
 * The diameter is the bitmap's shorter side, which is also the reported intrinsic width and
 * height.
 */
package com.evdevan.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleAvatarDrawable extends Drawable {
    private Bitmap bitmap;
    private Paint paint;
    private int size;

    public CircleAvatarDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // The circle lies inside the bitmap from its top-left corner. For a 200×100 bitmap, size
        // is 100 and only the left 100×100 square shows, cut to a circle of radius 50.
        this.paint.setShader(new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        this.size = Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle((float) (this.size / 2), (float) (this.size / 2), (float) (this.size / 2), this.paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return -3;
    }
}
