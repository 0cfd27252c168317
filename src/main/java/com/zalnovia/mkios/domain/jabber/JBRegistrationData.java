/*
 * Mutable holder for the values of a registration: six nullable text fields and a transaction
 * type. Each field is read and written through a plain getter and setter pair, with no checks,
 * copying or conversion. Callers decide when the values are complete.
 */
package com.zalnovia.mkios.domain.jabber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBRegistrationData {

    @Nullable
    private String mRSNumber;
    @Nullable
    private String mName;
    @Nullable
    private String mConractPhone;
    @Nullable
    private String mEMail;
    @Nullable
    private String mClusterId;
    /**
     * The transaction type starts as "Cluster" rather than null, so getTrxType returns that text
     * until setTrxType replaces it. The non-null annotations on the getter and setter carry that
     * rule forward.
     */
    @NotNull
    private String mTrxType = "Cluster";
    @Nullable
    private String mPinCode;

    @Nullable
    public String getRSNumber() {
        return mRSNumber;
    }

    public void setRSNumber(@Nullable String RSNumber) {
        mRSNumber = RSNumber;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    public void setName(@Nullable String name) {
        mName = name;
    }

    @Nullable
    public String getConractPhone() {
        return mConractPhone;
    }

    public void setConractPhone(@Nullable String conractPhone) {
        mConractPhone = conractPhone;
    }

    @Nullable
    public String getEMail() {
        return mEMail;
    }

    public void setEMail(@Nullable String EMail) {
        mEMail = EMail;
    }

    @NotNull
    public String getTrxType() {
        return mTrxType;
    }

    public void setTrxType(@NotNull String trxType) {
        mTrxType = trxType;
    }

    @Nullable
    public String getClusterId() {
        return mClusterId;
    }

    public void setClusterId(@Nullable String clusterId) {
        mClusterId = clusterId;
    }

    @Nullable
    public String getPinCode() {
        return mPinCode;
    }

    public void setPinCode(@Nullable String pinCode) {
        mPinCode = pinCode;
    }
}
