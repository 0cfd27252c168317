/*
 * Runs a bill payment in the background behind the bill check progress message. The constructor
 * builds the payment connection from the credentials and payment details, and doInBackground hands
 * that connection to the shared doTask with a base reader and an empty response template.
 */
package com.zalnovia.mkios.net.bill.pay;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseReader;
import com.zalnovia.mkios.net.base.BaseTask;
import com.zalnovia.mkios.net.bill.BillResponse;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.auth.Params;

@Deprecated
public class PayTask extends BaseTask<BillResponse>
{

    private PayConnection mPayConnection;

    public PayTask(Context context, LoadingTask.ResultReceiver<BillResponse> receiver, String login, String password,
                   String productId, String accountID, String amount, boolean isDebt, String debtUser)
    {
        super(context, receiver, R.string.bill_send_check_msg);
        mLogin = login;
        mPassword = password;

        // The connection reads mLogin and mPassword, so these fields must be assigned before this
        // line.
        mPayConnection = new PayConnection(context, mLogin, mPassword, productId, accountID, amount, isDebt, debtUser);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The progress dialog cannot be dismissed while the payment request is in flight.
        setProgressDialogNonCancelable();
    }

    @Override
    protected BillResponse doInBackground(Params... params)
    {
        // The incoming params are ignored, because everything the request needs is already held by
        // mPayConnection.
        return doTask(new BaseReader<BillResponse>(), mPayConnection, new BillResponse());
    }
}
