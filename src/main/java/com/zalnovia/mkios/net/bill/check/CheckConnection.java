/*
 * Builds and sends a bill check request. The request override ignores the params passed in and
 * sends the base full params for the Check command, plus the product id and the account id as
 * msisdn. getParams is virtual, so subclasses extend this parameter set by overriding it and
 * calling super.
 */
package com.zalnovia.mkios.net.bill.check;

import android.content.Context;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.zalnovia.mkios.net.bill.BillResponse;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class CheckConnection extends BaseServerConnection<BillResponse>
{
	private String mProductId;
	private String mAccountID;
    private Context mContext;
	
	public CheckConnection(@NotNull Context context, @NotNull String login,
                           @NotNull String password,
                           @NotNull String productId,
                           @NotNull String accountID)
	{
		super(login, password);

		mProductId = productId;
		mAccountID = accountID;
        mContext = context;
	}

	@Override
	public BillResponse request(Params params, String url, BillResponse response) throws NetworkException
	{
		// Caller params are discarded. getParams is resolved on the runtime type, so in a
		// PayConnection its override runs here instead of this class's version.
		return super.request(getParams("Check"), url, response);
	}

	@Override
	protected Params getParams(String command)
	{
		Params params = super.getFullParams(command);
		params.set("product_id", mProductId);
		params.set("msisdn", mAccountID);
		return params;
	}
}
