package org.solsatec.world.cup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Simple image utilities
 */
public final class BitmapUtils {
    private static final String TAG = "d";
    //region ctor
    private BitmapUtils() {
    }

    //endregion
    //region static method
    /** Calculate in sample image size **/
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int maxWidth,
                                             int maxHeight) {
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;
        // The result keeps the decoded size at or above the limits. For example, 4000x3000 with
        // limits 1000x1000: 1500/1 and 2000/1 pass, so the size becomes 2; 1500/2 is 750, below
        // 1000, so it stays 2 and decodes 2000x1500.
        if (rawHeight > maxHeight || rawWidth > maxWidth) {
            final int halfHeight = rawHeight / 2;
            final int halfWidth = rawWidth / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= maxHeight &&
                    (halfWidth / inSampleSize) >= maxWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes and scales a bitmap from a file.
     *
     * @param file the input file
     * @param maxWidth the maximum width
     * @param maxHeight the maximum height
     * @return decoded bitmap or null on failure
     */
    public static Bitmap decodeSampledBitmap(File file, int maxWidth, int maxHeight) {
        Bitmap result = null;
        // A null file throws before the try, while decode failures return null.
        ObjectUtils.requireNonNull(file);
        try {
            String filePath = file.getAbsolutePath();
            // A non-positive limit skips sampling and decodes at full size.
            if ((maxWidth <= 0) || (maxHeight <= 0)) {
                result = BitmapFactory.decodeFile(filePath);
            } else {
                //decode image size
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight; no pixels are allocated.
                options.inJustDecodeBounds = true;
                // RGB_565 keeps 2 bytes per pixel instead of 4. It is a preference that carries
                // over to the second pass.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BitmapFactory.decodeFile(filePath, options);
                //decode image
                options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
                options.inJustDecodeBounds = false;
                result = BitmapFactory.decodeFile(filePath, options);
            }
        } catch (Exception ex) {
        } catch (OutOfMemoryError oomex) {
            // Running out of memory returns null after requesting a collection, so callers must
            // handle null.
            System.gc();
        }
        return result;
    }
    //endregion
}
