/*
 * Carries the data for a credit card payment as exactly one of two payloads, a deposit record or a
 * deposit model. Each constructor sets only its own field and leaves the other null, so a caller
 * learns which kind it holds by checking which getter returns a non-null value.
 */
package com.zalnovia.mkios.screens.topup.tabs.first;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.deposit.DepositIxviLinModel;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;

public class CreditCardPreparedData {

    @Nullable
    private DepositIxviLinModel mIxviLinModel;

    @Nullable
    private DepositJSONElement mDepositJSONElement;

    public CreditCardPreparedData(@NonNull DepositJSONElement depositJSONElement) {
        mDepositJSONElement = depositJSONElement;
    }

    public CreditCardPreparedData(@NonNull DepositIxviLinModel IxviLinModel) {
        mIxviLinModel = IxviLinModel;
    }

    @Nullable
    public DepositJSONElement getDepositJSONElement() {
        return mDepositJSONElement;
    }

    @Nullable
    public DepositIxviLinModel getIxviLinModel() {
        return mIxviLinModel;
    }
}
