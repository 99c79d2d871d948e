/*
 * Decodes an image file scaled down so its pixel count stays near a target. decodeSampledFile
 * first reads only the bounds, then computes a sample size, then decodes the pixels.
 * calculateScale derives the raw ratio and computeSampleSize rounds it.
 */
package com.evdevan.xunsmart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
    public static Bitmap decodeSampledFile(String pathName, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // For a 4000×3000 file with a 400×300 target, ceil(sqrt(12,000,000 / 120,000)) = 10, which
        // rounds up to 16, so about 250×187 pixels are decoded.
        options.inSampleSize = computeSampleSize(options, -1, dstWidth * dstHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateScale(options, minSideLength, maxNumOfPixels);
        // Ratios up to 8 round up to a power of two (3 becomes 4, 5 becomes 8); larger ratios
        // round up to a multiple of 8 (10 becomes 16).
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return ((initialSize + 7) / 8) * 8;
    }

    private static int calculateScale(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int lowerBound;
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt((w * h) / ((double) maxNumOfPixels)));
        }
        // When minSideLength is -1 the upper bound is fixed at 80, but a lower bound above 80 is
        // still returned by the check that follows.
        int upperBound = minSideLength == -1 ? 80 : (int) Math.min(Math.floor(w / ((double) minSideLength)), Math.floor(h / ((double) minSideLength)));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        if (minSideLength == -1) {
            return lowerBound;
        }
        return upperBound;
    }
}
