/*
 * Decodes an image from an InputStreamPipe in two passes, so a large picture is never loaded at
 * full size. The first pass reads only the size. The second decodes with a power-of-two sample
 * size, and a final scaled copy gives the exact fit. The pipe is obtained once and opened afresh
 * for each pass. It is closed after each pass, then closed and released in the finally block
 * whatever happens.
 */
package com.telvilor.adnmb.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Bitmap decoding for the doodle editor.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the pipe's image so that it fits in maxWidth x maxHeight, keeping its aspect ratio
     * (a bound of 0 or less means no limit on that side). Returns null if the stream cannot be
     * opened or is not an image.
     */
    public static Bitmap decodeStream(InputStreamPipe isp, int maxWidth, int maxHeight) {
        isp.obtain();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(isp.open(), null, options);
            isp.close();
            int width = options.outWidth;
            int height = options.outHeight;
            // A stream that fails to decode, or is not an image, leaves no positive width and
            // height, so it returns null before the second pass.
            if (width <= 0 || height <= 0) {
                return null;
            }

            float scale = 1f;
            if (maxWidth > 0 && width > maxWidth) {
                scale = Math.min(scale, (float) maxWidth / width);
            }
            if (maxHeight > 0 && height > maxHeight) {
                scale = Math.min(scale, (float) maxHeight / height);
            }
            // Decode with the largest power-of-two sample size that still keeps the image at
            // least as big as the target, then scale the rest of the way.
            int sampleSize = 1;
            // For a 4000x3000 image bounded by 1000x1000, scale is 0.25 because width is the
            // tighter side. The loop goes 1, 2, 4 and stops before 8 because 4000/8 = 500 is under
            // 1000. The decode then gives 1000x750, which already equals the target, so no further
            // scaling is needed.
            while (width / (sampleSize * 2) >= width * scale && height / (sampleSize * 2) >= height * scale) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(isp.open(), null, options);
            isp.close();
            // A scale of 1 means no bound was exceeded, so the sample size stayed 1 and the
            // decoded bitmap is already the result.
            if (bitmap == null || scale >= 1f) {
                return bitmap;
            }

            int targetWidth = Math.max(1, Math.round(width * scale));
            int targetHeight = Math.max(1, Math.round(height * scale));
            if (bitmap.getWidth() == targetWidth && bitmap.getHeight() == targetHeight) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            // createScaledBitmap may hand back the same bitmap; only a distinct copy lets the
            // source be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (IOException e) {
            return null;
        } finally {
            isp.close();
            isp.release();
        }
    }
}
