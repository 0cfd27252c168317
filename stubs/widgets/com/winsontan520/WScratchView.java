/*
 * Stand-in for the WScratchView widget (com.winsontan520), which no registry serves: a small
 * working scratch card written from the app's calls. It covers its area with an overlay (the
 * scratch drawable, or a silver colour) and the finger clears circles in it, so the views beneath
 * it show through; the scratched share is reported to the callback as a percentage (0..100).
 */
package com.winsontan520;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WScratchView extends View {

    /** Told when a scratch starts and stops, and of the scratched percentage while it goes on. */
    public interface OnScratchCallback {
        void onStartScratch();

        void onStopScratch();

        void onScratch(float percentage);
    }

    private static final int OVERLAY_COLOR = Color.rgb(0xC0, 0xC0, 0xC0);
    private static final float RADIUS_DP = 20f;

    private final float mRadius;
    /** Side of the cells the scratched percentage is counted in. */
    private final float mCell;
    private final Path mScratched = new Path();
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOverlayPaint = new Paint();

    private Drawable mScratchDrawable;
    private boolean mScratchable = true;
    private OnScratchCallback mCallback;

    private boolean[] mCleared = new boolean[0];
    private int mColumns;
    private int mRows;
    private int mClearedCount;
    private boolean mScratching;
    private float mLastX;
    private float mLastY;

    public WScratchView(Context context) {
        this(context, null);
    }

    public WScratchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WScratchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mCell = Math.max(1f, mRadius / 3f);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mOverlayPaint.setColor(OVERLAY_COLOR);
    }

    public void setScratchDrawable(Drawable drawable) {
        mScratchDrawable = drawable;
        invalidate();
    }

    /** A view that is not scratchable ignores the finger. */
    public void setScratchable(boolean scratchable) {
        mScratchable = scratchable;
    }

    public void setOnScratchCallback(OnScratchCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scratched circles are kept in view coordinates; the count grid follows the new size.
        mColumns = (int) Math.ceil(w / mCell);
        mRows = (int) Math.ceil(h / mCell);
        mCleared = new boolean[mColumns * mRows];
        mClearedCount = 0;
        mScratched.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (mScratchDrawable != null) {
            mScratchDrawable.setBounds(0, 0, getWidth(), getHeight());
            mScratchDrawable.draw(canvas);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mOverlayPaint);
        }
        canvas.drawPath(mScratched, mClearPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScratchable && !mScratching) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScratching = true;
                if (mCallback != null) {
                    mCallback.onStartScratch();
                }
                scratchTo(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScratching) {
                    scratchTo(mLastX, mLastY, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScratching) {
                    mScratching = false;
                    if (mCallback != null) {
                        mCallback.onStopScratch();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Clears circles along the line from the last point to this one, then reports the share. */
    private void scratchTo(float fromX, float fromY, float toX, float toY) {
        mLastX = toX;
        mLastY = toY;
        if (!mScratchable) {
            return;
        }
        final float dx = toX - fromX;
        final float dy = toY - fromY;
        final int steps = Math.max(1, (int) Math.ceil(Math.hypot(dx, dy) / (mRadius / 2f)));
        for (int i = 0; i <= steps; i++) {
            clearCircle(fromX + dx * i / steps, fromY + dy * i / steps);
        }
        invalidate();
        if (mCallback != null) {
            mCallback.onScratch(getScratchedPercentage());
        }
    }

    private void clearCircle(float cx, float cy) {
        mScratched.addCircle(cx, cy, mRadius, Path.Direction.CW);
        // A cell counts as scratched once its centre lies inside a cleared circle.
        final int firstColumn = Math.max(0, (int) ((cx - mRadius) / mCell));
        final int lastColumn = Math.min(mColumns - 1, (int) ((cx + mRadius) / mCell));
        final int firstRow = Math.max(0, (int) ((cy - mRadius) / mCell));
        final int lastRow = Math.min(mRows - 1, (int) ((cy + mRadius) / mCell));
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                final int index = row * mColumns + column;
                if (!mCleared[index]) {
                    final float ex = (column + 0.5f) * mCell - cx;
                    final float ey = (row + 0.5f) * mCell - cy;
                    if (ex * ex + ey * ey <= mRadius * mRadius) {
                        mCleared[index] = true;
                        mClearedCount++;
                    }
                }
            }
        }
    }

    private float getScratchedPercentage() {
        return mCleared.length == 0 ? 0f : 100f * mClearedCount / mCleared.length;
    }
}
