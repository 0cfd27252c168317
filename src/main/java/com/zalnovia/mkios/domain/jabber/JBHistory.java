/*
 * Transaction record parsed by Gson: id, time, product, price, status and msisdn. Equality and
 * hashing use only trx_id, so two records with the same id are equal even when their other fields
 * differ.
 */
package com.zalnovia.mkios.domain.jabber;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class JBHistory implements Serializable {

    @SerializedName("trx_id")
    private String mTrxId;

    /**
     * Gson has to turn trx_time into a Date. A string it cannot parse makes deserialization fail.
     */
    @SerializedName("trx_time")
    private Date mDate;

    @SerializedName("product_id")
    private String mProductId;

    /**
     * A missing sim_price leaves 0.
     */
    @SerializedName("sim_price")
    private int mPrice;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("msisdn")
    private String mMsisdn;

    public JBHistory() {
    }

    public Date getDate() {
        return mDate;
    }

    public String getTrxId() {
        return mTrxId;
    }

    public String getProductId() {
        return mProductId;
    }

    public int getPrice() {
        return mPrice;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Ids are compared null-safely: two null ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JBHistory jbHistory = (JBHistory) o;
        if (mTrxId != null) {
            return mTrxId.equals(jbHistory.mTrxId);
        } else {
            return jbHistory.mTrxId == null;
        }
    }

    @Override
    public int hashCode() {
        return mTrxId != null ? mTrxId.hashCode() : 0;
    }

    public static class List extends ArrayList<JBHistory> {
    }
}
