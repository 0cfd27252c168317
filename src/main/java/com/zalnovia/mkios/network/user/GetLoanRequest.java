/*
 * Requests a loan of the given amount, passes the server reply through the inherited updateBalance
 * and returns what that yields.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.network.AbstractRequest;

public class GetLoanRequest extends AbstractRequest<NewBalanceMessage, UserInterface> {
    /**
     * The amount is kept as a string and sent unchanged.
     */
    private String mAmount;

    public GetLoanRequest(Context context, String amount) {
        super(context, "LoanGet", NewBalanceMessage.class, UserInterface.class);
        mAmount = amount;
    }

    @Override
    public NewBalanceMessage loadDataFromNetwork() throws Exception {
        return updateBalance(getService().getLoan(mAmount, getShortLoginParams()));
    }
}
