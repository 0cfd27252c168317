package com.zalnovia.mkios.tools.decorator;

import android.content.Context;

import com.zalnovia.mkios.R;

/**
 * The rows' divider of the history list, inset from both sides.
 */
public class HistoryDividerItemDecoration extends SimpleDividerItemDecoration {

    public HistoryDividerItemDecoration(Context context) {
        // padding_large is the inset on both the left and the right of each divider.
        super(context.getResources().getDrawable(R.drawable.friends_divider),
                context.getResources().getDimensionPixelSize(R.dimen.padding_large));
    }
}
