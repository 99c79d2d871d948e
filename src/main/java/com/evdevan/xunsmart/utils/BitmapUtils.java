/*
 * Android bitmap helpers that shape images with a mask and render QR codes. applyMask and
 * cropDrawableToMask share one compositing recipe: draw the mask onto a fresh ARGB_8888 canvas
 * first, then draw src over it with a DST_IN paint. cropDrawableToMask first scans the centre
 * column of src to size and place a square mask. The two setters decode a resource, run the
 * matching helper and put the result in an ImageView, swallowing any failure. createQrCode encodes
 * text with ZXing into a fixed 400x400 black-and-white bitmap.
 */
package com.evdevan.xunsmart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class BitmapUtils {
    /** 原图+遮罩Bitmap */
    public static Bitmap applyMask(Bitmap src, Bitmap mask) {
        // The mask is stretched to src's exact size so the two line up pixel for pixel; a 100x100
        // mask on a 400x300 src is scaled unevenly to 400x300.
        mask = Bitmap.createScaledBitmap(mask, src.getWidth(), src.getHeight(), true);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // With DST_IN, each output pixel is the canvas pixel (the mask, drawn first) multiplied by
        // src's alpha, so the mask must be drawn before src.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c.drawBitmap(mask, 0, 0, null);
        c.drawBitmap(src, 0, 0, p);
        p.setXfermode(null);
        return b;
    }

    /** 将原图Bitmap裁剪为遮罩形状 */
    public static Bitmap cropDrawableToMask(Bitmap src, Drawable drawable) {
        // The cast throws ClassCastException for any Drawable that is not a BitmapDrawable; the
        // setters catch it.
        Bitmap mask = ((BitmapDrawable) drawable).getBitmap();
        int top = findFirstOpaqueRow(src);
        int bottom = findFirstTransparentRow(top, src);
        // The opaque run in src's centre column sets the side of a square mask. Rows 20 to 179
        // give top 20, bottom 180, width 160. If no transparent row follows top, the run ends at
        // src's height.
        int width = bottom - top;
        // When the centre column has no non-zero pixel, top and bottom are both 0, width is 0, and
        // createScaledBitmap throws IllegalArgumentException.
        mask = Bitmap.createScaledBitmap(mask, width, width, true);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap b = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The x offset works out to (src width - width) / 2, which centres the square: src width
        // 300 and width 160 give x 70, with y at top so it covers the opaque run.
        c.drawBitmap(mask, (src.getWidth() - width - top + top) / 2, top, null);
        c.drawBitmap(src, 0 ,0, p);
        p.setXfermode(null);
        return b;
    }

    /** 原图+遮罩Drawable */
    public static Bitmap maskWithDrawable(Bitmap src, Drawable drawable) {
        Bitmap mask = ((BitmapDrawable) drawable).getBitmap();
        return applyMask(src, mask);
    }

    /** 为图像设置遮罩 */
    public static void setMaskedImage(ImageView iv, int srcId, Drawable drawable) {
        // Any failure, such as decodeResource returning null for an undecodable resource and
        // src.getWidth() then throwing, is swallowed and the ImageView keeps its previous image.
        try {
            Bitmap src = BitmapFactory.decodeResource(iv.getResources(), srcId);
            iv.setImageBitmap(maskWithDrawable(src, drawable));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception ignored) {

        }
    }

    /** 为图像设置裁剪 */
    public static void setCroppedImage(ImageView iv, int srcId, Drawable drawable) {
        try {
            Bitmap src = BitmapFactory.decodeResource(iv.getResources(), srcId);
            iv.setImageBitmap(cropDrawableToMask(src, drawable));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception ignored) {

        }
    }

    /**
     * Scans only the column at x = width / 2, top down. Returning 0 when nothing is found is
     * indistinguishable from row 0 being opaque.
     */
    private static int findFirstOpaqueRow(Bitmap mask) {
        int height = mask.getHeight();
        int width = mask.getWidth();
        for (int y = 0; y < height; ++y) {
            // Only a pixel whose whole ARGB int is 0 counts as transparent; 0x00FF0000, with zero
            // alpha but colour bits set, counts as opaque.
            if (mask.getPixel(width / 2, y) != 0) {
                return y;
            }
        }
        return 0;
    }

    /**
     * Starts at start inclusive; returns the height when every remaining row is opaque.
     */
    private static int findFirstTransparentRow(int start, Bitmap mask) {
        int height = mask.getHeight();
        int width = mask.getWidth();
        for (int y = start; y < height; ++y) {
            if (mask.getPixel(width / 2, y) == 0) {
                return y;
            }
        }
        return height;
    }

    public static Bitmap createQrCode(String contents) {
        try {
            // Null or empty contents return null without calling ZXing.
            if (contents == null || "".equals(contents) ||
                contents.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> map = new Hashtable<EncodeHintType, String>();
            // The CHARACTER_SET hint makes ZXing encode the text as UTF-8, so non-ASCII contents
            // are kept.
            map.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(
                            contents,
                            BarcodeFormat.QR_CODE,
                            400,
                            400,
                            map);

            // These must equal the 400x400 requested above, because the loop reads
            // bitMatrix.get(x, y) for every cell.
            int width = 400;
            int height = 400;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row-major: x 3, y 2 lands at index 2 * 400 + 3 = 803.
                        // Set cells become opaque black and the rest opaque white.
                        pixels[y * width + x] = 0xFF000000;
                    } else {
                        pixels[y * width + x] = 0xFFFFFFFF;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
