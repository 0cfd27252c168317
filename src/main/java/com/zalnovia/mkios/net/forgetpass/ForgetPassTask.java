/*
 * Runs the password reset in the background with the generic BaseReader and
 * ForgetPassServerConnection, showing a progress dialog titled with send_forgetpass_msg.
 */
package com.zalnovia.mkios.net.forgetpass;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseReader;
import com.zalnovia.mkios.net.base.BaseTask;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.auth.Params;

public class ForgetPassTask extends BaseTask<ForgetPassResponse>{

    private ForgetPassServerConnection forgetPassServerConnection;

    public ForgetPassTask(Context context,
                          LoadingTask.ResultReceiver<ForgetPassResponse> receiver,
                          String MSISDN){
        super(context, receiver, R.string.send_forgetpass_msg);
        mLogin = MSISDN;
        forgetPassServerConnection = new ForgetPassServerConnection(mLogin);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs after the base setup, so the user cannot dismiss the progress dialog while the
        // request runs.
        setProgressDialogNonCancelable();
    }

    @Override
    protected ForgetPassResponse doInBackground(Params... params) {
        // The response is returned unchanged, with no credentials or extra fields attached.
        return doTask(new BaseReader<ForgetPassResponse>(), forgetPassServerConnection, new ForgetPassResponse());
    }
}
