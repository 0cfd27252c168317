/*
 * Records a payment's confirmation in the local deposit database by payment id, as a Boolean
 * stream. A facade result of false is turned into an error naming the payment id, so subscribers
 * only ever see true or an error.
 */
package com.zalnovia.mkios.data.repositories.buybalance;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.tools.MkiosException;

import rx.Observable;
import rx.functions.Func1;

public class DepositDBRepositoryImpl implements IDepositDBRepository {

    @NonNull
    @Override
    public Observable<Boolean> confirmPayment(@NonNull final DepositJSONElement depositData) {
        // The database write happens while this method runs, not when the Observable is subscribed
        // to.
        return Observable.just(new DepositDBFacade().confirmPayment(depositData.getPaymentId()))
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean confirmed) {
                        // A false result means the new status could not be saved.
                        return confirmed
                                ? Observable.just(true)
                                : Observable.error(new MkiosException("Unable save new status for "
                                + depositData.getPaymentId() + " transaction."));
                    }
                });
    }

}
