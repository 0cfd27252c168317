/*
 * Holds the values typed in while creating a split bill. Subject, amount, tips and donation are
 * kept as text, and the total is kept as an integer. Setters chain, and the object is
 * Serializable, so it can be passed around whole.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class SBCreateMainData implements Serializable {
    @NonNull private String mSubject = "";
    @NonNull private String mAmountValue = "";
    @NonNull private String mTipsValue = "";
    @NonNull private String mDonationValue = "";
    /**
     * Nothing here derives the total from the three text values. After changing any of them,
     * callers must call setTotalAmount themselves.
     */
    private int mTotalAmount;

    @NonNull public String getSubject() {
        return mSubject;
    }

    public SBCreateMainData setSubject(@NonNull final String subject) {
        mSubject = subject;
        return this;
    }

    @NonNull public String getAmountValue() {
        // An empty field reads as "0", so a caller parsing the result gets zero instead of failing
        // on "". A value such as " " is returned unchanged. The tips and donation getters below
        // follow the same rule.
        return "".equals(mAmountValue) ?  "0" : mAmountValue;
    }

    public SBCreateMainData setAmountValue(@NonNull final String amountValue) {
        mAmountValue = amountValue;
        return this;
    }

    @NonNull public String getTipsValue() {
        return "".equals(mTipsValue) ?  "0" : mTipsValue;
    }

    public SBCreateMainData setTipsValue(@NonNull final String tipsValue) {
        mTipsValue = tipsValue;
        return this;
    }

    @NonNull public String getDonationValue() {
        return "".equals(mDonationValue) ?  "0" : mDonationValue;
    }

    public SBCreateMainData setDonationValue(@NonNull final String donationValue) {
        mDonationValue = donationValue;
        return this;
    }

    public int getTotalAmount() {
        return mTotalAmount;
    }

    public SBCreateMainData setTotalAmount(final int totalAmount) {
        mTotalAmount = totalAmount;
        return this;
    }
}
