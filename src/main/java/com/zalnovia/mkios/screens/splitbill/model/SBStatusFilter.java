/*
 * Lists the filter choices for split-bill status. Each constant carries a string resource id for
 * its title and a status value. A choice's position is its declaration order, and getTitles
 * returns the titles in that same order. This lets a list index map straight back to a constant
 * through getFilterByPosition.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.splitbill.SBFinalStatus;

import java.util.ArrayList;
import java.util.List;

public enum SBStatusFilter {
    /**
     * ALL carries an empty status string, while OPEN and CLOSED carry their own status text.
     */
    ALL(R.string.sb_filer_show_all, ""),
    OPEN(R.string.sb_filer_open, "Open"),
    CLOSED(R.string.sb_filer_closed, "Closed");

    @NonNull @SBFinalStatus private String mStatus;
    private int mTitle;

    SBStatusFilter(final int title, @SBFinalStatus final @NonNull String status) {
        this.mTitle = title;
        this.mStatus = status;
    }

    @NonNull @SBFinalStatus public String getStatus() {
        return mStatus;
    }

    public int getPosition() {
        // The position is the ordinal. Reordering the constants changes every position and the
        // order of the titles.
        return this.ordinal();
    }

    @NonNull public static List<String> getTitles(@NonNull final Context context) {
        final List<String> result = new ArrayList<>(SBStatusFilter.values().length);
        // values() returns the constants in declaration order, so the title at index i belongs to
        // getFilterByPosition(i).
        for (SBStatusFilter runFilter : SBStatusFilter.values()) {
            result.add(context.getResources().getString(runFilter.mTitle));
        }
        return result;
    }

    @NonNull public static SBStatusFilter getFilterByPosition(final int position) {
        // An index outside the range falls back to ALL. With three constants, for example, -1 and
        // 3 both give ALL, while 2 gives CLOSED.
        return (position < 0 || position >= SBStatusFilter.values().length) ? ALL
                : SBStatusFilter.values()[position];
    }
}
