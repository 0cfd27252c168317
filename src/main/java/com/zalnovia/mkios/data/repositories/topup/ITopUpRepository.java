/*
 * Declares the top-up contract: checking a set of top-up request parameters yields an Observable
 * that emits a SuccessMessage.
 */
package com.zalnovia.mkios.data.repositories.topup;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.topup.TopUpRequestParams;

import rx.Observable;

public interface ITopUpRepository {

    @NonNull
    Observable<SuccessMessage> checkTopUpParameters(@NonNull TopUpRequestParams topUpParams);
}
