/*
 * Aggregates one date and product: a count and a total sum for each transaction type, with type
 * keys lowercased on both put and get. The constructor derives a numeric product id from the
 * digits in the product text. Comparator orders summaries newest date first, then by ascending
 * numeric product id.
 */
package com.zalnovia.mkios.domain.jabber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HistorySummary {
    @NotNull
    private final Map<String, TrxData> mTransactions = new HashMap<>();
    private long mDate;
    @NotNull
    private String mOriginDate;
    @NotNull
    private String mProduct;
    private int mProductId;

    public HistorySummary(long date, @NotNull String originDate, @NotNull String product) {
        mDate = date;
        mOriginDate = originDate;
        mProduct = product;
        try {
            // Every non-digit is stripped, so "P10K" becomes 10. Text with no digits, or more
            // digits than an int can hold, throws NumberFormatException, which is ignored, so the
            // id stays 0.
            mProductId = Integer.valueOf(product.replaceAll("[^\\d]", ""));
        } catch (NumberFormatException ignored) {}
    }

    public long getDate() {
        return mDate;
    }

    @NotNull
    public String getOriginDate() {
        return mOriginDate;
    }

    @NotNull
    public String getProduct() {
        return mProduct;
    }

    /**
     * Lowercasing the type here and in putData makes "Success" and "SUCCESS" reach the same entry.
     * A type never put returns null.
     */
    @Nullable
    public TrxData getData(@NotNull String type) {
        return mTransactions.get(type.toLowerCase());
    }

    /**
     * A second call for the same type replaces the earlier count and sum; nothing is added
     * together.
     */
    public void putData(@NotNull String type, int count, long totalSum) {
        mTransactions.put(type.toLowerCase(), new TrxData(count, totalSum));
    }

    public static class TrxData {
        private int mCount;
        private long mTotalSum;

        public TrxData(int count, long totalSum) {
            mCount = count;
            mTotalSum = totalSum;
        }

        public int getCount() {
            return mCount;
        }

        public long getTotalSum() {
            return mTotalSum;
        }
    }

    /**
     * A null lhs sorts after everything else, and a null rhs with a non-null lhs returns -1. For
     * example, dates 200 and 100 give -1, so the newer one comes first. Equal dates with product
     * ids 5 and 3 give 1, and equal ids give 0.
     */
    public static class Comparator implements java.util.Comparator<HistorySummary> {

        // newest date first, then ascending product id
        @Override
        public int compare(HistorySummary lhs, HistorySummary rhs) {
            int result = -1;
            if (lhs == null || rhs != null && lhs.getDate() < rhs.getDate()) {
                result = 1;
            } else if (rhs != null && lhs.getDate() == rhs.getDate() && lhs.mProductId >= rhs.mProductId) {
                result = lhs.mProductId == rhs.mProductId ? 0 : 1;
            }
            return result;
        }
    }

    public static class List extends ArrayList<HistorySummary> {
    }
}
