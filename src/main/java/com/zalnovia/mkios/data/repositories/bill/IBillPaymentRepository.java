/*
 * Server-side validation of bill payment parameters before a bill is paid.
 */
package com.zalnovia.mkios.data.repositories.bill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.billing.BillRequestParams;

import rx.Observable;

public interface IBillPaymentRepository {

    @NonNull
    Observable<SuccessMessage> checkBillPaymentParameters(@NonNull BillRequestParams requestParams);

}
