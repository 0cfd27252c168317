/*
 * Confirms one stored deposit in the background. It sends the deposit's amount with
 * DepositConfirmation and parses the reply with DepositReader. If the first returned element
 * reports Confirm, the task marks the element confirmed and updates its database row. The response
 * is then returned for the receiver, such as ConfirmReceiver.
 */
package com.zalnovia.mkios.net.deposit.confirm;

import android.content.Context;

import com.zalnovia.mkios.db.DepositDBFacade;
import com.zalnovia.mkios.net.base.BaseTask;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.deposit.DepositReader;
import com.zalnovia.mkios.net.deposit.DepositResponse;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.auth.Params;

public class ConfirmTask extends BaseTask<DepositResponse>{

    private DepositJSONElement element;

    public ConfirmTask(Context context,
                       DepositJSONElement element,
                       LoadingTask.ResultReceiver<DepositResponse> receiver,
                       int titleResId,
                       String login,
                       String password){
        super(context, receiver, titleResId);
        mLogin = login;
        mPassword = password;
        this.element = element;
    }

    @Override
    protected DepositResponse doInBackground(Params... params) {
        // The connection is built on each run from the element's current amount, and getAmount
        // turns null into "0".
        ConfirmServerConnection confirmServerConnection =
                new ConfirmServerConnection(mLogin, mPassword, String.valueOf(element.getAmount()));
        DepositResponse depositResponse = doTask(new DepositReader(), confirmServerConnection, new DepositResponse());
        // The status check ignores case; an empty response or any other status leaves the element
        // and its stored row unchanged.
        if(depositResponse != null && !depositResponse.isEmpty() &&
                DepositJSONElement.STATUS_CONFIRM.equalsIgnoreCase(depositResponse.get(0).getStatus())){
            element.setStatus(DepositJSONElement.STATUS_CONFIRM);
            // The row is updated here in the background, before the response reaches the receiver.
            DepositDBFacade depositDBFacade = new DepositDBFacade();
            depositDBFacade.updateObject(element);
        }
        return depositResponse;
    }
}
