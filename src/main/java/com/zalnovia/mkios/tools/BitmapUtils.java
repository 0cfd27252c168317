/*
 * Decodes image files into scaled or black-and-white bitmaps and writes bitmaps back to files.
 * Both scaling methods first read only the image bounds and compute a target size. They then
 * decode the full image and resize it, recycling the intermediate bitmap when a new one was made.
 * Binarization picks a brightness border from the image centre with getBwBorder, then rewrites
 * pixels in bands of BW_ITERATION_STEP rows, so only one band-sized buffer exists at a time.
 * Failures are logged and reported as null or false instead of being thrown.
 */
package com.zalnovia.mkios.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final String LOG_TAG = BitmapUtils.class.getName();
    /**
     * Rows per band. Both pixel passes allocate width * 256 ints and reuse that one buffer for
     * every band.
     */
    private static final int BW_ITERATION_STEP = 256;

    @Nullable
    public static Bitmap createScaledBitmap(String sourceData, int maxSize, Long maxPixels) {
        Bitmap result = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceData, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // When over the pixel budget, the height becomes sqrt(h*max/w)-1 and the width fills
            // the rest of the budget, keeping the aspect ratio. Example: 4000x3000 with maxPixels
            // 1,000,000 gives height 865 and width 1156.
            if (width * height >= maxPixels) {
                height = (int) (Math.sqrt(height * maxPixels / width) - 1);
                width = (int) (maxPixels / height);
            }
            // Fits the longer side below maxSize; the trailing -1 keeps both sides
            // strictly under the limit.
            if (height >= maxSize || width >= maxSize) {
                // Continuing the example with maxSize 1024, the ratio is 1024/1156, so the height
                // becomes 765.
                float ratio = Math.min((float) maxSize / width, (float) maxSize / height);
                width = (int) (width * ratio) - 1;
                height = (int) (height * ratio) - 1;
            }
            Bitmap sourceBitmap = BitmapFactory.decodeFile(sourceData);
            result = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
            // Bitmap.createScaledBitmap may return the source itself when no resize is needed, so
            // the source is recycled only when a separate bitmap was produced.
            if (sourceBitmap != result) {
                sourceBitmap.recycle();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            result = null;
        }
        return result;
    }

    /**
     * Decodes at a power-of-two sample size, then resizes to exactly maxWidth x maxHeight without
     * keeping the aspect ratio. Any exception is logged and null is returned.
     */
    public static Bitmap createScaledBitmap(String sourceData, int maxWidth, int maxHeight) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceData, options);
            int width = options.outWidth;
            int height = options.outHeight;
            int scale = 1;
            // Halves only while both halves still reach the target, so the subsampled decode never
            // falls below it. Example: 4000x3000 to 800x600 stops at scale 4 (1000x750). A
            // non-positive target leaves the scale at 1.
            while (width / 2 >= maxWidth &&
                    maxWidth > 0 &&
                    height / 2 >= maxHeight &&
                    maxHeight > 0) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }
            BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
            scaledOptions.inSampleSize = scale;
            Bitmap scaledBitmap = BitmapFactory.decodeFile(sourceData, scaledOptions);
            final Bitmap result = Bitmap.createScaledBitmap(scaledBitmap, maxWidth, maxHeight, true);
            // Same recycle rule as the other overload.
            if (scaledBitmap != result) {
                scaledBitmap.recycle();
            }
            return result;
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Converts the bitmap from the file to black and white.
     *
     * @param srcFile source file with bitmap.
     * @return result black and white bitmap, or <code>null</code> if there is an error.
     */
    @Nullable
    public static Bitmap createBinaryBitmap(@NonNull File srcFile) {
        // Mutable ARGB_8888 decoding is needed because setPixels writes the result back into this
        // same bitmap.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A file that cannot be decoded returns null before any other work is done.
        Bitmap src = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        if (src == null) {
            return null;
        }

        try {
            final int bwBorder = getBwBorder(src);
            final int[] pixels = new int[src.getWidth() * BW_ITERATION_STEP];
            // Example: a height of 600 gives bands at rows 0, 256 and 512; the last band is only
            // 88 rows tall.
            for (int i = 0; i < src.getHeight(); i += BW_ITERATION_STEP) {
                final int iterationStepHeight; // (bottom) numbers of elements
                final int pixelsLength;
                // In a short final band only iterationStepHeight*width entries are fresh, so the
                // loop limit shrinks to that count.
                if (i + BW_ITERATION_STEP > src.getHeight()) {
                    iterationStepHeight = (src.getHeight() - i);
                    pixelsLength = iterationStepHeight * src.getWidth();
                } else {
                    iterationStepHeight = BW_ITERATION_STEP;
                    pixelsLength = pixels.length;
                }

                src.getPixels(pixels, 0, src.getWidth(), 0, i, src.getWidth(), iterationStepHeight);
                for (int j = 0; j < pixelsLength; j++) {
                    int pixel = pixels[j];
                    final boolean isRed = Color.red(pixel) <= bwBorder;
                    final boolean isGreen = Color.green(pixel) <= bwBorder;
                    // A pixel turns black when at least two of its three channels are at or below
                    // the border, otherwise white. With border 105, RGB (100, 200, 90) becomes
                    // black.
                    if (isRed && isGreen || (isRed || isGreen) && Color.blue(pixel) <= bwBorder) {
                        pixels[j] = Color.BLACK;
                    } else {
                        pixels[j] = Color.WHITE;
                    }
                }

                src.setPixels(pixels, 0, src.getWidth(), 0, i, src.getWidth(), iterationStepHeight);
            }
        } catch (Throwable t) {
            Log.w(LOG_TAG, t.getMessage(), t);
            src = null;
        }
        return src;
    }


    /**
     * Builds a histogram of channel values from the centre region: columns from width/3 for
     * width/3 pixels, rows from height/3 up to 2*height/3. The share of values below 128 then sets
     * the border. Darker samples give a lower border, so fewer pixels end up black.
     */
    private static int getBwBorder(@NonNull Bitmap src) {
        int start = src.getWidth() / 3;
        int startY = src.getHeight() / 3;
        int endY = startY * 2;
        int[] pixels = new int[src.getWidth() * BW_ITERATION_STEP];
        int[] colors = new int[256];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = 0;
        }
        for (int i = startY; i < endY; i += BW_ITERATION_STEP) {
            final int iterationStepHeight;
            final int pixelsLength;
            if (i + BW_ITERATION_STEP > endY) {
                iterationStepHeight = endY - i; // (bottom) numbers of elements
                pixelsLength = iterationStepHeight * start;
            } else {
                iterationStepHeight = BW_ITERATION_STEP;
                pixelsLength = pixels.length;
            }
            // The stride is the full width but only start columns are copied per row, so the rest
            // of each buffer row is never written and stays 0.
            src.getPixels(pixels, 0, src.getWidth(), start, i, start, iterationStepHeight);
            for (int j = 0; j < pixelsLength; j++) {
                // Skipping zero entries leaves out those unwritten slots, along with fully
                // transparent black pixels.
                if (pixels[j] != 0) {
                    int red = Color.red(pixels[j]);
                    colors[red] += 1;
                    int green = Color.green(pixels[j]);
                    colors[green] += 1;
                    int blue = Color.blue(pixels[j]);
                    colors[blue] += 1;
                }
            }
        }
        long darkCount = 0;
        long lightCount = 0;
        for (int i = 0; i < colors.length; i++) {
            if (i >= 128) {
                lightCount += colors[i];
            } else {
                darkCount += colors[i];
            }
        }
        // With no counted samples, for example a bitmap under three rows tall, this is 0/0 = NaN.
        // Every comparison then fails and the border is 130.
        float darkShare = ((float) darkCount) / (darkCount + lightCount);
        // Example: a darkShare of 0.18 fails this test, passes the next and returns 105.
        if (darkShare > 0.2f) {
            return 90;
        } else if (darkShare > 0.15f) {
            return 105;
        } else if (darkShare > 0.1f) {
            return 116;
        } else {
            return 130;
        }
    }

    /**
     * Returns false for any null argument, or when the parent directory is missing and cannot be
     * created. True means the stream opened and compress ran at quality 100 without an
     * IOException.
     */
    public static boolean saveBitmapToFile(@Nullable Bitmap bitmap, @Nullable File destinationFile, @Nullable Bitmap.CompressFormat compressFormat) {
        boolean result = false;
        if (bitmap != null && destinationFile != null && compressFormat != null) {
            final File destinationDir = destinationFile.getParentFile();
            if (destinationDir == null || (!destinationDir.exists() && !destinationDir.mkdirs())) {
                Log.e(LOG_TAG, "Error to create destination directory " + destinationDir);
                return result;
            }
            // A failed delete only logs a warning; opening the stream afterwards still overwrites
            // the file.
            if (destinationFile.exists() && !destinationFile.delete()) {
                Log.w(LOG_TAG, "Could not to remove file " + destinationFile);
            }
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(destinationFile);
                bitmap.compress(compressFormat, 100, os);
                result = true;
            } catch (IOException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            } finally {
                // The stream is passed to StreamUtils.close on success and on failure alike.
                StreamUtils.close(os);
            }
        }
        return result;
    }

}
