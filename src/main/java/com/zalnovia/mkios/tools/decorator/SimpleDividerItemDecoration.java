package com.zalnovia.mkios.tools.decorator;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable under every row but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mHorizontalInset;

    public SimpleDividerItemDecoration(Drawable divider) {
        this(divider, 0);
    }

    protected SimpleDividerItemDecoration(Drawable divider, int horizontalInset) {
        mDivider = divider;
        mHorizontalInset = horizontalInset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Room under each row for the divider's intrinsic height; the last row gets none, so the
        // list ends without a divider.
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers stay inside the list's padding, narrowed further by the inset on each side.
        int left = parent.getPaddingLeft() + mHorizontalInset;
        int right = parent.getWidth() - parent.getPaddingRight() - mHorizontalInset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the divider under its row while the row animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Last means the final position of state's item count, so the row that has just become
        // last loses its divider.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
