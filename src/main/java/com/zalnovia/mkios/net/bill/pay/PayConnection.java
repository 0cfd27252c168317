/*
 * Turns the inherited check request into a payment. The request from CheckConnection calls this
 * getParams, which replaces the command with PAY and adds the amount, debt flag and receiver to
 * the check fields.
 */
package com.zalnovia.mkios.net.bill.pay;

import android.content.Context;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.net.bill.check.CheckConnection;
import com.evtato.android.commons.auth.Params;

import org.jetbrains.annotations.NotNull;

public class PayConnection extends CheckConnection implements Constants
{
	private String mAmount;
    private String mDebtUser;
	private boolean mIsDebt;

	public PayConnection(@NotNull Context context, @NotNull String login, @NotNull String password,
			@NotNull String productId, @NotNull String accountID,
			@NotNull String amount, boolean isDebt, String debtUser)
	{
		super(context, login, password, productId, accountID);

		mAmount = amount;
		mIsDebt = isDebt;
        mDebtUser = debtUser;
	}

	@Override
	protected Params getParams(String command)
	{
		// The command argument, Check when the inherited request calls this, is ignored, and PAY
		// is sent in every case.
		Params params = super.getParams("PAY");
		params.set("amount", mAmount);
		// The boolean debt flag is encoded as Y for true and N for false.
		params.set("debt", mIsDebt ? "Y" : "N");
        params.set("receiver", mDebtUser);
		return params;
	}
}
