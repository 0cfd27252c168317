/*
 * Generic card payment contract over the request type: start a payment from a T, recognise the
 * returned request code, and handle that screen's result.
 */
package com.zalnovia.mkios.business.buydeposit;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.common.ActivityForResult;

import rx.Observable;

public interface PayViaCardInteractor<T> {
  @NonNull
  Observable<ActivityForResult> payViaCreditCard(@NonNull T someObject);
  boolean isActivityResultCreditCardPayment(int requestCode);
  Observable<Boolean> onCreditCardActivityResult(int requestCode, @NonNull Intent data);
}
