/*
 * Holds one cashback detail entry read from JSON by Gson, with a date, an integer amount and a
 * description. The nested List gives Gson a concrete collection type for an array of entries.
 */
package com.zalnovia.mkios.domain.topup;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class CashBackDetailItem {

    @SerializedName("tanggal")
    private Date mDate = new Date();

    @SerializedName("amount")
    private int mAmount;

    @SerializedName("description")
    private String mDescription;

    public Date getDate() {
        return mDate;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getDescription() {
        return mDescription;
    }

    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    public static class List extends ArrayList<CashBackDetailItem> {
    }
}
