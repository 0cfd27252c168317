/*
 * Holds one split-bill row for the history list, with the date formatted into text once, at
 * construction. Rows are equal when their ids match, and the nested Comparator puts them in date
 * order. List is an ArrayList subtype under its own name for holding these rows.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SBHistoryItemUI implements Serializable {
    /**
     * The pattern gives a two-digit day, a two-digit month and a four-digit year, separated by
     * slashes. The format uses the default time zone it was created with. One instance is shared
     * by every row.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    @NonNull private String mId;
    @Nullable private Date mDate;
    @Nullable private String mDateStr;
    @NonNull private String mAmount;
    @NonNull private String mDescription;
    @NonNull private String mStatus;
    /**
     * This value, and the colour below, are passed in as ints and handed back unchanged. Nothing
     * here checks or converts them.
     */
    private int mStatusTitle;
    private int mStatusColor;

    public SBHistoryItemUI(@NonNull final String id,
                           @Nullable final Date date,
                           @NonNull final String amount,
                           @NonNull final String description,
                           @NonNull final String status,
                           final int statusTitle,
                           final int statusColor) {
        mId = id;
        mDate = date;
        // Formatting happens once, here, so reading the row later never calls the shared format
        // again. A null date gives a null string.
        mDateStr = createDateStr(date);
        mAmount = amount;
        mDescription = description;
        mStatus = status;
        mStatusTitle = statusTitle;
        mStatusColor = statusColor;
    }

    // The shared format is not thread-safe, so access is locked on the class
    @Nullable private static synchronized String createDateStr(@Nullable final Date date) {
        return date == null ? null : DATE_FORMAT.format(date);
    }

    @NonNull public String getId() {
        return mId;
    }

    @Nullable public Date getDate() {
        return mDate;
    }

    @Nullable public String getDateStr() {
        return mDateStr;
    }

    @NonNull public String getAmount() {
        return mAmount;
    }

    @NonNull public String getDescription() {
        return mDescription;
    }

    @NonNull public String getStatus() {
        return mStatus;
    }

    public int getStatusTitle() {
        return mStatusTitle;
    }

    public int getStatusColor() {
        return mStatusColor;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SBHistoryItemUI that = (SBHistoryItemUI) o;

        // Only the id counts. Two rows with the same id are equal even if their date, amount or
        // status differ.
        return mId.equals(that.mId);
    }

    @Override public int hashCode() {
        // The hash uses the id only, matching equals.
        return mId.hashCode();
    }

    public static class Comparator implements java.util.Comparator<SBHistoryItemUI> {
        public Comparator() {
        }

        // Newest first, items without a date last
        @Override public int compare(final SBHistoryItemUI lhs, final SBHistoryItemUI rhs) {
            // If lhs has no date, the result is 0 when rhs also has none. Otherwise it is 1, which
            // sorts lhs after the dated row.
            if (lhs.getDate() == null) return rhs.getDate() == null ? 0 : 1;
            if (rhs.getDate() == null) return -1;
            // Date.compareTo returns -1, 0 or 1, so multiplying by -1 only reverses the order. For
            // example, a later lhs gives 1 from compareTo, becomes -1, and sorts first.
            return lhs.getDate().compareTo(rhs.getDate()) * -1;
        }
    }

    /**
     * A named concrete type for a list of rows. It inherits all of its behaviour, including
     * Serializable, from ArrayList.
     */
    public static class List extends ArrayList<SBHistoryItemUI> {
    }
}
