/*
 * Actions offered on a split bill, each carrying the string resource id used as its display title.
 */
package com.zalnovia.mkios.domain.splitbill;

import android.support.annotation.StringRes;

import com.zalnovia.mkios.R;

public enum SBAction {
    RE_BILL(R.string.sb_action_re_bill),
    PAID(R.string.sb_action_paid);

    @StringRes
    private final int mTitle;

    SBAction(@StringRes final int title) {
        mTitle = title;
    }

    @StringRes
    public int getTitle() {
        return mTitle;
    }
}
