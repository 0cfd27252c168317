package com.zalnovia.mkios.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

/**
 * Renders views into bitmaps.
 */
public final class ScreenShotTools {

    private static final String LOG_TAG = ScreenShotTools.class.getName();

    private ScreenShotTools() {
    }

    /**
     * Draws the view into a new bitmap of the given size; a width or height of 0 takes the view's
     * own. Returns null when the size is still 0 or memory runs out.
     */
    @Nullable
    public static Bitmap getViewBitmap(View view, int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            // A view that was never laid out is measured with no limit and laid out at the size it
            // asks for.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(unspecified, unspecified);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            // Only the missing side is taken from the view: width 720 and height 0 give 720 by the
            // view's own height.
            width = width > 0 ? width : view.getWidth();
            height = height > 0 ? height : view.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.e(LOG_TAG, "No memory for a " + width + "x" + height + " screenshot", e);
            return null;
        }
    }
}
