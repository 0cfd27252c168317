package com.zalnovia.mkios.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's SwipeRefreshLayout under the app's own name, for layouts that declare it.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor for the tag in XML.
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
