package com.zalnovia.mkios.tools.decorator;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the same empty space above the first row and below every row.
 */
public class PaddingDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mPadding;

    public PaddingDividerItemDecoration(int paddingPx) {
        mPadding = paddingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top space only for adapter position 0, so rows stay one padding apart: 16 px gives 16
        // above row 0 and 16 under every row.
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? mPadding : 0, 0, mPadding);
    }
}
