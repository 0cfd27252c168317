/*
 * Product price with an on/off status, parsed by Gson. setupProductId derives an int from the
 * digits of product_id, and Comparator sorts by that int. Equality and hashing use only the
 * product_id string.
 */
package com.zalnovia.mkios.domain.jabber;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JBProductPrice implements Serializable {

    @SerializedName("product_id")
    private String mId;

    @SerializedName("sim_price")
    private String mPrice;

    @SerializedName("trx_status")
    @Status
    private String mStatus;

    /**
     * Stays 0 until setupProductId runs. Call it after parsing and before sorting with Comparator,
     * or every entry ties at 0.
     */
    private int mProductId;

    public JBProductPrice() {
    }

    /**
     * "A12" becomes 12. Null or empty ids are skipped. Ids with no digits, or too many, throw
     * NumberFormatException, which is ignored, so the previous value stays.
     */
    public void setupProductId() {
        if (!TextUtils.isEmpty(mId)) {
            try {
                mProductId = Integer.valueOf(mId.replaceAll("[^\\d]", ""));
            } catch (NumberFormatException ignored) {}
        }
    }

    public String getPrice() {
        return mPrice;
    }

    public String getId() {
        return mId;
    }

    /**
     * "ON" in any case means enabled. Null, "OFF" or any other text means disabled.
     */
    public boolean isEnabled() {
        return Status.ON.equalsIgnoreCase(mStatus);
    }

    /**
     * Always stores the uppercase constant, so isEnabled reads it back correctly.
     */
    public void setEnable(boolean enable) {
        mStatus = enable ? Status.ON : Status.OFF;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    /**
     * Price, status and the derived int are ignored. Null ids are compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JBProductPrice that = (JBProductPrice) o;
        if (mId != null) {
            return mId.equals(that.mId);
        } else {
            return that.mId == null;
        }
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    /**
     * A null lhs returns 1, and a null rhs with a non-null lhs returns -1. Product ids 5 and 3
     * give 1, 3 and 5 give -1, and equal ids give 0.
     */
    public static class Comparator implements java.util.Comparator<JBProductPrice> {

        // ascending product id, null entries last
        @Override
        public int compare(JBProductPrice lhs, JBProductPrice rhs) {
            int result = -1;
            if (lhs == null) {
                result = 1;
            } else if (rhs != null && lhs.mProductId >= rhs.mProductId) {
                result = lhs.mProductId == rhs.mProductId ? 0 : 1;
            }

            return result;
        }
    }

    /**
     * The constants live inside the annotation. SOURCE retention limits the checking to compile
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Status.ON, Status.OFF})
    public @interface Status {
        String ON = "ON";
        String OFF = "OFF";
    }
}
