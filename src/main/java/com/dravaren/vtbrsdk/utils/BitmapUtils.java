/*
 * Converts images between Bitmap objects, JPEG byte arrays, raw pixel buffers and NV21 camera
 * preview frames, and rotates them. Each method works only on its arguments with no shared state;
 * the static ones need no instance, rotateMyBitmap does.
 */
package com.dravaren.vtbrsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class BitmapUtils {
    /**
     * Quality 100 still goes through lossy JPEG, and any alpha channel is lost.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Raw pixels in the bitmap's own config, with no header, width or height. For example, a
     * 100x50 ARGB_8888 bitmap gives 100*50*4 = 20000 bytes; to rebuild it the caller must know the
     * size and config.
     */
    public static byte[] bitmap2BytesWithByteBuff(Bitmap bitmap) {
        // calculate how many bytes our image consists of
        int bytes = bitmap.getByteCount();

        ByteBuffer buffer = ByteBuffer.allocate(bytes); //Create a new buffer
        bitmap.copyPixelsToBuffer(buffer); //Move the byte data to the buffer

        byte[] array = buffer.array(); //Get the underlying array of the buffer.

        return array;
    }

    /**
     * Decodes the encoded bytes, turns them 180 degrees about the centre so width and height stay
     * the same, and re-encodes them as quality-100 JPEG. Bytes that do not decode leave bm null,
     * and the next line throws.
     */
    public static byte[] rotateBytes(byte[] bytes){

        Bitmap bm = BitmapFactory.decodeByteArray(bytes,0,bytes.length); //bytes为原始数组
        Matrix m = new Matrix();  //实例化矩阵
        m.setRotate(180, (float) bm.getWidth() / 2,  //设置旋转的角度度数和旋转的X方向轴点。
                (float) bm.getHeight() / 2);  //设置旋转的Y方向轴点。
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);  //创建旋转后的图片。

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteImg = baos.toByteArray();

        return byteImg ;
    }

    public static Bitmap bytes2Bitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Expects an NV21 frame of width*height*3/2 bytes, e.g. 640x480 gives 460800. It goes through
     * JPEG and decodes as RGB_565, half the memory of ARGB_8888. Any exception is logged and null
     * is returned.
     */
    public static Bitmap camPreviewData2Bitmap(byte[] yuv, int width, int height) {
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;
        try {
            YuvImage image = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
            baos = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
            byte[] bitdata = baos.toByteArray();
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(bitdata, 0, bitdata.length, newOpts);
        } catch (Exception e) {
            LogUtil.e("Sys", "Error:" + e.getMessage());
        } finally {
            IOUtils.close(baos);
        }
        return bitmap;
    }



    public Bitmap rotateMyBitmap(Bitmap bmp){


//90为要旋转的角度
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
//宽和高为Bitmap对象的宽和高
        Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        // The 90 degree turn swaps the sides: a 200x100 bitmap comes back as 100x200.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);


    }
}
