/*
 * Incoming split bill entry for one participant, read from JSON through Gson. It carries bill
 * number and date, description, note, total and split amount, creator, item number, status and
 * reason. String fields start non-null, so the NonNull getters hold when keys are missing from the
 * JSON. Two entries are equal when their bill number and item number match, so sets and list
 * lookups treat different copies of the same entry as one.
 */
package com.zalnovia.mkios.domain.splitbill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class SBInbox implements Serializable {

    @SerializedName("bill_no")
    @NonNull
    private String mBillId = "";

    @SerializedName("bill_date")
    @Nullable
    private Date mBillDate;

    @SerializedName("description")
    @NonNull
    private String mDescription = "";

    @SerializedName("note")
    @NonNull
    private String mNote = "";

    @SerializedName("total_amount")
    private int mTotalAmount;

    @SerializedName("creator_name")
    @NonNull
    private String mCreatorName = "";

    @SerializedName("item_no")
    @NonNull
    private String mItemId = "";

    @SerializedName("rs_id")
    @NonNull
    private String mRsId = "";

    @SerializedName("split_amount")
    private int mSplitAmount;

    /**
     * Holds one of the SBStatus values for this participant's share.
     */
    @SerializedName("status")
    @NonNull
    @SBStatus
    private String mStatus = "";

    @SerializedName("reason")
    @NonNull
    private String mReason = "";


    @NonNull
    public String getBillId() {
        return mBillId;
    }

    @Nullable
    public Date getBillDate() {
        return mBillDate;
    }

    @NonNull
    public String getDescription() {
        return mDescription;
    }

    @NonNull
    public String getNote() {
        return mNote;
    }

    public int getTotalAmount() {
        return mTotalAmount;
    }

    @NonNull
    public String getCreatorName() {
        return mCreatorName;
    }

    @NonNull
    public String getItemId() {
        return mItemId;
    }

    @NonNull
    public String getRsId() {
        return mRsId;
    }

    public int getSplitAmount() {
        return mSplitAmount;
    }

    @NonNull
    @SBStatus
    public String getStatus() {
        return mStatus;
    }

    @NonNull
    public String getReason() {
        return mReason;
    }

    /**
     * Checks identity first, then bill and item number only. No other field, and no field added by
     * a subclass, affects equality, so a subclass instance can equal a plain SBInbox with the same
     * ids.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o instanceof SBInbox) {
            final SBInbox sbInbox = (SBInbox) o;
            result = mBillId.equals(sbInbox.mBillId) && mItemId.equals(sbInbox.mItemId);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result;
        result = mBillId.hashCode();
        result = 31 * result + mItemId.hashCode();
        return result;
    }

    /**
     * Concrete list type whose superclass names the element type, so a deserializer can be handed
     * a plain class literal for a JSON array of entries.
     */
    public static class List extends ArrayList<SBInbox> {
    }
}
