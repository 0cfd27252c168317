/*
 * Holds a bank name, a gross amount string and the DepositJSONElement they belong to, all non-null
 * and set once in the constructor. Java serialization of this object also writes
 * mDepositJSONElement, so that type must be Serializable too or writing fails with
 * NotSerializableException.
 */
package com.zalnovia.mkios.domain.deposit;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.net.deposit.DepositJSONElement;

import java.io.Serializable;

public class DepositIxviLinModel implements Serializable {
    private @NonNull String mBankName;
    private @NonNull String mAmountGross;
    private @NonNull DepositJSONElement mDepositJSONElement;

    public DepositIxviLinModel(@NonNull String bankName, @NonNull String amountGross, @NonNull DepositJSONElement depositJSONElement) {
        mBankName = bankName;
        mAmountGross = amountGross;
        mDepositJSONElement = depositJSONElement;
    }

    public @NonNull String getBankName() {
        return mBankName;
    }

    public @NonNull String getAmountGross() {
        return mAmountGross;
    }

    public @NonNull DepositJSONElement getDepositJSONElement() {
        return mDepositJSONElement;
    }
}
