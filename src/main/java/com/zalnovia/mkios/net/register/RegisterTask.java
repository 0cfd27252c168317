/*
 * Runs registration in the background. The constructor copies the credentials and builds the
 * connection; doInBackground then reads the reply with RegisterReader through doTask.
 */
package com.zalnovia.mkios.net.register;

import android.content.Context;

import com.zalnovia.mkios.net.base.BaseTask;
import com.evtato.android.commons.async.LoadingTask;

public class RegisterTask extends BaseTask<RegisterResponse> {
  private RegisterServerConnection mRegisterConnection;

  public RegisterTask(Context context, LoadingTask.ResultReceiver<RegisterResponse> resultReceiver,
                      int messageResID, RegisterData registerData) {
    super(context, resultReceiver, messageResID);
    mLogin = registerData.getLogin();
    mPassword = registerData.getPassword();
    mRegisterConnection = new RegisterServerConnection(registerData);
  }

  @Override
  protected RegisterResponse doInBackground(com.evtato.android.commons.auth.Params... params) {
    RegisterResponse response =
        doTask(new RegisterReader(), mRegisterConnection, new RegisterResponse());

    // A null result from doTask is passed through untouched. Otherwise the credentials used to
    // register are copied onto the response.
    if (response != null) {
      response.setLogin(mLogin);
      response.setPassword(mPassword);
    }

    return response;
  }
}
