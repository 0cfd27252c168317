/*
 * Turns the outcome of a payment request into one listener callback that carries the product and
 * account the payment was for. On failure it passes the server message or, if that is empty, a
 * localized connection error. On success it passes the message parsed out of the response content.
 * The base receiver handler runs first in both cases, and no callback is made when no listener is
 * set.
 */
package com.zalnovia.mkios.net.bill.pay;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseReceiver;
import com.zalnovia.mkios.net.bill.BillResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class PayReceiver extends BaseReceiver<BillResponse>
{
	public interface PayListener
    {
		void onPaymentResult(boolean isSuccess, String message, String productID, String productName, String accountID);
	}
	
	private PayListener mListener;
	private String mProductID;
	private String mProductName;
	private String mAccountID;

	public PayReceiver(@NotNull Context context, PayListener listener, String productID, String productName, String accountID)
	{
		super(context);

		mListener = listener;
		mProductID = productID;
		mProductName = productName;
		mAccountID = accountID;
	}

	@Override
	public void onFailure(String errCode, String errMsg)
	{
		super.onFailure(errCode, errMsg);

		if (mListener != null)
		{
			// An empty or null errMsg falls back to the connection_error string resource.
			String resultMessage = TextUtils.isEmpty(errMsg) ? getContext().getResources().getString(R.string.connection_error)
                    : errMsg;

            mListener.onPaymentResult(false, resultMessage, mProductID, mProductName, mAccountID);
		}
	}

	@Override
	public void onSuccess(BillResponse result)
	{
		super.onSuccess(result);

		if (mListener != null)
		{
			// Content looks like "SUCCESS|<number>|MSG|<message>"; the message part is passed on
			Pattern pattern = Pattern.compile("SUCCESS\\|(\\d+)\\|MSG\\|(.+)");
			Matcher matcher = pattern.matcher(result.getContent());
			
			String message = "";
			// find searches anywhere in the content, so leading text is allowed. For example,
			// SUCCESS|42|MSG|Paid ok yields Paid ok, while content without the marker yields an
			// empty message and is still reported as a success.
			if (matcher.find() && matcher.groupCount() >= 2)
				message = matcher.group(2);
			
			mListener.onPaymentResult(true, message, mProductID, mProductName, mAccountID);
		}
	}
}
