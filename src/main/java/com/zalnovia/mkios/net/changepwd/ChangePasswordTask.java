/*
 * Runs a password change in the background under the generic loading message. It uses a connection
 * built from the login, current password and new password, together with a password change reader
 * and an empty response template.
 */
package com.zalnovia.mkios.net.changepwd;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseTask;
import com.evtato.android.commons.auth.Params;

public class ChangePasswordTask extends BaseTask<ChangePasswordResponse>
{
    private ChangePasswordServerConnection changePasswordServerConnection;

    public ChangePasswordTask(Context context, ChangePasswordReceiver receiver,
                              String login, String password, String newPassword)
    {
        super(context, receiver, R.string.loading_msg);
        changePasswordServerConnection = new ChangePasswordServerConnection(login, password, newPassword);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The dialog is non-cancelable so the user cannot leave the screen in the middle of the
        // request.
        setProgressDialogNonCancelable();
    }

    @Override
    protected ChangePasswordResponse doInBackground(Params... params)
    {
        return doTask(new ChangePasswordReader(), changePasswordServerConnection, new ChangePasswordResponse());
    }
}
