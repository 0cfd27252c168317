/*
 * Asks the server to check a bill for a product and account.
 */
package com.zalnovia.mkios.network.billing;

import android.content.Context;

import com.zalnovia.mkios.domain.billing.BillingCheckResult;
import com.zalnovia.mkios.network.AbstractRequest;

/**
 * Checks bill payment for a product and account
 */

public class BillingCheckRequest extends AbstractRequest<BillingCheckResult, BillPaymentService> {

    private String mProductId;

    private String mAccountId;

    public BillingCheckRequest(Context context, String productId, String accountId) {
        // "Check" is the command name that ends up in the login parameters.
        super(context, "Check", BillingCheckResult.class, BillPaymentService.class);
        mProductId = productId;
        mAccountId = accountId;
    }

    @Override
    public BillingCheckResult loadDataFromNetwork() throws Exception {
        // Passes false, so the needMsisdn overload of the parameter builder is used.
        return this.getService().check(mProductId, mAccountId, getFullLoginParams(false));
    }
}
