/*
 * Contract for the deposit-service repository. Preparation takes the amount as a string, and the
 * checks take the DepositJSONElement produced by preparation, whose payment id selects the
 * payment.
 */
package com.zalnovia.mkios.data.repositories.buybalance;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.DepositIxviLinModel;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.login.UserInfo;

import rx.Observable;

/**
 * Server side of balance purchase: prepares card or IxviLin payments and checks whether they
 * completed.
 */
public interface IBuyBalanceRepository {

    @NonNull
    Observable<DepositJSONElement> prepareCreditCardData(@NonNull String amount);

    @NonNull
    Observable<DepositIxviLinModel> prepareIxviLinData(@NonNull final String amount);

    @NonNull
    Observable<UserInfo> checkCreditCardPayment(@NonNull DepositJSONElement depositData);

    @NonNull
    Observable<UserInfo> checkIxviLinPayment(@NonNull DepositJSONElement depositData);


    /**
     * Emitted by both check methods in place of a server error that carries the "already
     * processed" code.
     */
    class PaymentAlreadyProceedException extends Exception {}

}
