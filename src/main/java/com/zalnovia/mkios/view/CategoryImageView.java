/*
 * Sizes an ImageView so its height follows its width at the drawable's own aspect ratio. When no
 * drawable is set, ImageView's normal measuring is used. Otherwise the width comes from the width
 * spec and the height spec is ignored.
 */
package com.zalnovia.mkios.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that maintains its ratio between width and height when
 * resizing the view. This used in categories image to maintain its
 * image ratio.
 */
public class CategoryImageView extends ImageView {
    public CategoryImageView(Context context) {
        super(context);
    }

    public CategoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryImageView(Context context, AttributeSet attrs, int defStyleAttr, int
        defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int imgWidth = getDrawable().getIntrinsicWidth();
            int imgHeight = getDrawable().getIntrinsicHeight();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 600 with a 300x200 drawable gives 600 * 200 / 300 = 400.
            // Multiplying before dividing keeps integer precision.
            int height = width * imgHeight / imgWidth;
            setMeasuredDimension(width , height);
        }
    }
}
