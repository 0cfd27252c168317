/*
 * A Gson model of one deposit payment record: ids, payment date, amount, gross amount, status and
 * bank. Every field is nullable and is filled only by deserialization. The List subclass gives
 * Gson a concrete type for a JSON array of records.
 */
package com.zalnovia.mkios.domain.deposit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class DepositIxviLinResponse {
    @SerializedName("rs_id") private String mRsId;
    /**
     * Gson turns the JSON value into a Date using its configured date format, so a string in any
     * other format makes parsing fail.
     */
    @SerializedName("payment_date") private Date mPaymentDate;
    @SerializedName("payment_id") private String mPaymentId;
    /**
     * amount is a boxed Integer, so it comes back null when the field is absent, while
     * gross_amount stays an unparsed string.
     */
    @SerializedName("amount") private Integer mAmount;
    @SerializedName("gross_amount") private String mGrossAmount;
    @SerializedName("status") private String mStatus;
    @SerializedName("bank") private String mBank;

    public DepositIxviLinResponse() {
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public Date getPaymentDate() {
        return mPaymentDate;
    }

    public String getRsId() {
        return mRsId;
    }

    public Integer getAmount() {
        return mAmount;
    }

    public String getGrossAmount() {
        return mGrossAmount;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getBank() {
        return mBank;
    }

    public static class List extends ArrayList<DepositIxviLinResponse> {
    }
}
