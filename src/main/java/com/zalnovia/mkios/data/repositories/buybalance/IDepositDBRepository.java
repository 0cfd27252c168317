/*
 * Contract for locally marking a prepared deposit payment as confirmed.
 */
package com.zalnovia.mkios.data.repositories.buybalance;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.net.deposit.DepositJSONElement;

import rx.Observable;

public interface IDepositDBRepository {

    @NonNull
    Observable<Boolean> confirmPayment(@NonNull DepositJSONElement depositData);
}
