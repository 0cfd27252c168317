/*
 * Runs a deposit request in the background through BaseTask.doTask, using DepositServerConnection
 * and DepositReader. The credentials and the caller's kind are attached to the response so that
 * receivers such as DepositReceiver can read them.
 */
package com.zalnovia.mkios.net.deposit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.net.base.BaseTask;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.auth.Params;

public class DepositTask extends BaseTask<DepositResponse>{
    private DepositServerConnection mDepositConnection;
    @NonNull
    private final Integer mKind;

    public DepositTask(Context context,
                       LoadingTask.ResultReceiver<DepositResponse> receiver,
                       int titleResId,
                       String login,
                       String password,
                       String amount,
                       @NonNull Integer kind){
        super(context, receiver, titleResId);
        this.mLogin = login;
        this.mPassword = password;
        this.mKind = kind;
        // The connection is built once here, so the amount is fixed for the life of this task.
        this.mDepositConnection = new DepositServerConnection(mLogin, mPassword, amount);
    }

    @Override
    protected DepositResponse doInBackground(Params... params) {
        DepositResponse depositResponse = doTask(new DepositReader(), mDepositConnection, new DepositResponse());
        if(depositResponse != null){
            // Credentials are copied only when a response came back; a null result is returned as
            // is.
            depositResponse.setLogin(mLogin);
            depositResponse.setPassword(mPassword);
        }
        return depositResponse;
    }

    @Override
    protected void onPostExecute(DepositResponse depositResponse) {
        if (depositResponse != null) {
            // The kind is set before super.onPostExecute runs, so it is already in place for
            // whatever that call does with the response; a null response skips this step.
            depositResponse.setKind(mKind);
        }
        super.onPostExecute(depositResponse);
    }
}
