/*
 * Builds a labelled row that shows a transaction count and a total sum. init reads a label and an
 * optional icon from the view's XML attributes, inflates the row layout into this frame and keeps
 * the two value TextViews, which bindData fills later.
 */
package com.zalnovia.mkios.screens.jabber.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnovia.mkios.R;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Jabber transaction log information view
 */

public class TrxDataView extends FrameLayout {
    /* Transaction count */
    @NotNull
    private TextView mCount;
    /* Transaction total sum */
    @NotNull
    private TextView mTotalSum;

    public TrxDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrxDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrxDataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        String label;
        final Drawable icon;

        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TrxDataView, defStyleAttr, defStyleRes);
        try {
            // Attribute 0 is the label text, attribute 1 the icon drawn right of it
            label = ta.getString(0);
            icon = ta.getDrawable(1);
            if (null != icon) {
                // setCompoundDrawables draws with the drawable's current bounds, so without this
                // the icon would have zero size and would not show.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            ta.recycle();
        }
        // The row is inflated with attachToRoot false and then added, so it becomes a child of
        // this frame and the findViewById calls below can find its ids.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_trx_data_row, this, false));

        mCount = (TextView) findViewById(R.id.jb_trx_log_count);
        mTotalSum = (TextView) findViewById(R.id.jb_trx_log_total);


        final TextView trxLabel = (TextView) findViewById(R.id.jb_trx_log_label);
        trxLabel.setText(label);
        trxLabel.setCompoundDrawables(null, null, icon, null);
    }

    public void bindData(int count, long totalSum) {
        // For count 3 this gives "3 trx", with digits in the default locale.
        mCount.setText(String.format(Locale.getDefault(), "%d trx", count));
        // The sum is inserted as plain digits with no grouping, so 15000 becomes "15000" inside
        // the rp_price string.
        mTotalSum.setText(getContext().getString(R.string.rp_price, String.valueOf(totalSum)));
    }
}
