/*
 * Request body for creating a split bill, built with chained setters and serialized to JSON by
 * Gson. Amount, tips, donation and each split amount are kept as strings. Callers fill the bill
 * fields through the setters and add one Item per participant to the list returned by getItems.
 */
package com.zalnovia.mkios.domain.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SplitBillCreate implements Serializable {

    /**
     * The NonNull fields here have no initializer, so they stay null until their setters run;
     * description, amount, tips and donation must be set before serializing.
     */
    @SerializedName("description")
    @NonNull
    private String mDescription;

    @SerializedName("amount")
    @NonNull
    private String mAmount;

    @SerializedName("tips")
    @NonNull
    private String mTips;

    @SerializedName("donation")
    @NonNull
    private String mDonation;

    @SerializedName("note")
    @Nullable
    private String mNote;

    @SerializedName("items")
    @NonNull
    private final List<Item> mItems = new ArrayList<>();

    @NonNull
    public String getDescription() {
        return mDescription;
    }

    /**
     * Each setter returns this so calls chain, for example new
     * SplitBillCreate().setDescription(d).setAmount("150000").setTips("0").setDonation("0").
     */
    public SplitBillCreate setDescription(@NonNull final String description) {
        mDescription = description;
        return this;
    }

    @NonNull
    public String getAmount() {
        return mAmount;
    }

    public SplitBillCreate setAmount(@NonNull final String amount) {
        mAmount = amount;
        return this;
    }

    @NonNull
    public String getTips() {
        return mTips;
    }

    public SplitBillCreate setTips(@NonNull final String tips) {
        mTips = tips;
        return this;
    }

    @NonNull
    public String getDonation() {
        return mDonation;
    }

    public SplitBillCreate setDonation(@NonNull final String donation) {
        mDonation = donation;
        return this;
    }

    @Nullable
    public String getNote() {
        return mNote;
    }

    public SplitBillCreate setNote(@Nullable final String note) {
        mNote = note;
        return this;
    }

    /**
     * Returns the live list; items added to it are serialized with the bill.
     */
    @NonNull
    public List<Item> getItems() {
        return mItems;
    }

    /**
     * One participant's share. rs_user and split amount stay null until set, and the name may stay
     * null; the setters chain like those of the bill.
     */
    public static class Item implements Serializable {
        @SerializedName("rs_user")
        @NonNull
        private String mRsUser;

        @SerializedName("name")
        @Nullable
        private String mName;

        @SerializedName("split_amount")
        @NonNull
        private String mSplitAmount;

        @NonNull
        public String getRsUser() {
            return mRsUser;
        }

        public Item setRsUser(@NonNull final String rsUser) {
            mRsUser = rsUser;
            return this;
        }

        @Nullable
        public String getName() {
            return mName;
        }

        public Item setName(@Nullable final String name) {
            mName = name;
            return this;
        }

        @NonNull
        public String getSplitAmount() {
            return mSplitAmount;
        }

        public Item setSplitAmount(@NonNull final String splitAmount) {
            mSplitAmount = splitAmount;
            return this;
        }
    }
}
