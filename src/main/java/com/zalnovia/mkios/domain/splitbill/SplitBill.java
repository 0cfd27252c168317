/*
 * Split bill as read from JSON, with bill number, date, main id, description, amount, tips,
 * donation, total, note, overall status and one BillItem per participant. The bill's status takes
 * SBFinalStatus values, while each item's status takes SBStatus values. String fields default to
 * empty and the item list to an empty list, so the NonNull getters hold when keys are absent.
 */
package com.zalnovia.mkios.domain.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class SplitBill implements Serializable {

    @SerializedName("bill_no")
    @NonNull
    private String mBillId = "";

    @SerializedName("bill_date")
    @Nullable
    private Date mBillDate;

    /**
     * The bill's rs_id key is stored as its main id, while each BillItem keeps its own rs_id.
     */
    @SerializedName("rs_id")
    @NonNull
    private String mMainRsId = "";

    @SerializedName("description")
    @NonNull
    private String mDescription = "";

    @SerializedName("amount")
    private int mAmount;

    @SerializedName("tips")
    private int mTips;

    @SerializedName("donation")
    private int mDonation;

    /**
     * Read as sent; nothing here derives it from amount, tips and donation.
     */
    @SerializedName("total_amount")
    private int mTotalAmount;

    @SerializedName("note")
    @NonNull
    private String mNote = "";

    @SerializedName("status")
    @NonNull
    @SBFinalStatus
    private String mStatus = "";

    /**
     * Final and created empty; Gson fills it from the items array. getItems returns this same
     * list, so changes made through it change the bill.
     */
    @SerializedName("items")
    @NonNull
    private final java.util.List<BillItem> mItems = new ArrayList<>();

    @NonNull
    public String getBillId() {
        return mBillId;
    }

    @Nullable
    public Date getBillDate() {
        return mBillDate;
    }

    @NonNull
    public String getMainRsId() {
        return mMainRsId;
    }

    @NonNull
    public String getDescription() {
        return mDescription;
    }

    public int getAmount() {
        return mAmount;
    }

    public int getTips() {
        return mTips;
    }

    public int getDonation() {
        return mDonation;
    }

    public int getTotalAmount() {
        return mTotalAmount;
    }

    @NonNull
    public String getNote() {
        return mNote;
    }

    @NonNull
    @SBFinalStatus
    public String getStatus() {
        return mStatus;
    }

    @NonNull
    public java.util.List<BillItem> getItems() {
        return mItems;
    }


    // ******************************************* InnerClasses

    public static class List extends ArrayList<SplitBill> {
    }

    /**
     * One participant's share: item number, user, id, name, split amount, reason and payment
     * status, using the same item_no and rs_id keys as SBInbox.
     */
    public static class BillItem implements Serializable {
        @SerializedName("item_no")
        @NonNull
        private String mItemId = "";

        @SerializedName("rs_user")
        @NonNull
        private String mRsUser = "";

        @SerializedName("rs_id")
        @NonNull
        private String mRsId = "";

        @SerializedName("name")
        @NonNull
        private String mName = "";

        @SerializedName("split_amount")
        private int mSplitAmount;

        @SerializedName("reason")
        @NonNull
        private String mReason = "";

        @SerializedName("status")
        @NonNull
        @SBStatus
        private String mStatus = "";


        @NonNull
        public String getItemId() {
            return mItemId;
        }

        @NonNull
        public String getRsUser() {
            return mRsUser;
        }

        @NonNull
        public String getRsId() {
            return mRsId;
        }

        @NonNull
        public String getName() {
            return mName;
        }

        public int getSplitAmount() {
            return mSplitAmount;
        }

        @NonNull
        public String getReason() {
            return mReason;
        }

        @NonNull
        @SBStatus
        public String getStatus() {
            return mStatus;
        }
    }
}
