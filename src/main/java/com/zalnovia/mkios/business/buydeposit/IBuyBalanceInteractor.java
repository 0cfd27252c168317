/*
 * Top-up contract: prepare the screen to launch for a price, recognise its request codes, and
 * check the returned data, giving a Boolean result.
 */
package com.zalnovia.mkios.business.buydeposit;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.common.ActivityForResult;

import rx.Observable;

public interface IBuyBalanceInteractor {
    @NonNull
    Observable<ActivityForResult> prepareCreditCardScreen(@NonNull String productPrice);

    @NonNull
    Observable<Boolean> checkBuyBalance(int requestCode, @NonNull Intent data);

    boolean isActivityResultCreditCardPayment(int requestCode);
}
