/*
 * Holds the view data for one inbox split-bill entry. The bill item id is required and fixed at
 * construction. Every other field starts empty: strings as "", ints as 0, the flag as false and
 * the date as null. Those fields are filled through setters that return this, so a caller can
 * build the object in one chain. Nothing here checks that the setters were called.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;

public class SBInboxDetailsUI implements Serializable {
    @NonNull private String mSenderName = "";
    private int mStatusTitle;
    private int mStatusColor;
    /**
     * The amount is a whole-number int, unlike the text amounts used in the create and history
     * models.
     */
    private int mAmountToPay;
    /**
     * The date is the only field besides the comment-like strings that may be absent. It stays
     * null unless it is set.
     */
    @Nullable private Date mDateOfSplitBill;
    @NonNull private String mDescription = "";
    @NonNull private String mNote = "";
    /**
     * Defaults to "", never null, unlike the nullable reject message in the history model.
     */
    @NonNull private String mRejectMsg = "";
    /**
     * Unlike the other fields, this one has no m prefix. Its getter and setter still read and
     * write it directly.
     */
    private boolean isChangeStatusBtnEnable;
    /**
     * The only constructor argument. Because it is final, a different item needs a new object.
     */
    @NonNull private final String mBillItemId;

    public SBInboxDetailsUI(@NonNull final String billItemId) {
        mBillItemId = billItemId;
    }

    @NonNull public String getBillItemId() {
        return mBillItemId;
    }

    @NonNull public String getSenderName() {
        return mSenderName;
    }

    public SBInboxDetailsUI setSenderName(@NonNull final String senderName) {
        mSenderName = senderName;
        return this;
    }

    public int getStatusTitle() {
        return mStatusTitle;
    }

    public SBInboxDetailsUI setStatusTitle(final int statusTitle) {
        mStatusTitle = statusTitle;
        return this;
    }

    public int getStatusColor() {
        return mStatusColor;
    }

    public SBInboxDetailsUI setStatusColor(final int statusColor) {
        mStatusColor = statusColor;
        return this;
    }

    @Nullable public Date getDateOfSplitBill() {
        return mDateOfSplitBill;
    }

    public SBInboxDetailsUI setDateOfSplitBill(@Nullable final Date dateOfSplitBill) {
        mDateOfSplitBill = dateOfSplitBill;
        return this;
    }

    public int getAmountToPay() {
        return mAmountToPay;
    }

    public SBInboxDetailsUI setAmountToPay(final int amountToPay) {
        mAmountToPay = amountToPay;
        return this;
    }

    @NonNull public String getDescription() {
        return mDescription;
    }

    public SBInboxDetailsUI setDescription(@NonNull final String description) {
        mDescription = description;
        return this;
    }

    @NonNull public String getNote() {
        return mNote;
    }

    public SBInboxDetailsUI setNote(@NonNull final String note) {
        mNote = note;
        return this;
    }

    public boolean isChangeStatusBtnEnable() {
        return isChangeStatusBtnEnable;
    }

    public SBInboxDetailsUI setChangeStatusBtnEnable(final boolean changeStatusBtnEnable) {
        isChangeStatusBtnEnable = changeStatusBtnEnable;
        return this;
    }

    @NonNull public String getRejectMsg() {
        return mRejectMsg;
    }

    public SBInboxDetailsUI setRejectMsg(@NonNull final String rejectMsg) {
        mRejectMsg = rejectMsg;
        return this;
    }
}
