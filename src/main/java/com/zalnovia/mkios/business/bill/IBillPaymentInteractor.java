/*
 * Bill payment contract: the generic card payment steps typed to bill request parameters, plus a
 * local completeness check.
 */
package com.zalnovia.mkios.business.bill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.business.buydeposit.PayViaCardInteractor;
import com.zalnovia.mkios.domain.billing.BillRequestParams;

public interface IBillPaymentInteractor
        extends PayViaCardInteractor<BillRequestParams> {
  boolean isBillRequestParamsCorrect(@NonNull BillRequestParams billRequestParams);
}
