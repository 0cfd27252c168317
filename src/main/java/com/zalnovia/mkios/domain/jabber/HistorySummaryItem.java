/*
 * One summary row parsed by Gson: date, product id, status, transaction count and total amount. It
 * has setters so values can be changed after parsing. The nested List gives Gson a concrete type
 * for parsing arrays.
 */
package com.zalnovia.mkios.domain.jabber;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistorySummaryItem {

    /**
     * Status words in mixed case. HistorySummary lowercases the type keys it stores, so these
     * match there regardless of case.
     */
    public static final String TYPE_PENDING = "Pending";
    public static final String TYPE_SUCCESS = "Success";
    public static final String TYPE_SUCCESS_PAID = "SuccessPaid";
    public static final String TYPE_FAILED = "Failed";

    @SerializedName("dated")
    private String mDate;

    @SerializedName("product_id")
    private String mProductId;

    @SerializedName("status")
    private String mStatus;

    /**
     * A missing total_trx or total_amount leaves 0.
     */
    @SerializedName("total_trx")
    private int mTotalCount;

    /**
     * A long, so totals above the int maximum still fit.
     */
    @SerializedName("total_amount")
    private long mTotalAmount;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        mTotalAmount = totalAmount;
    }

    public static class List extends ArrayList<HistorySummaryItem> {
    }
}
