/*
 * Sends a login request in the background over a connection built from the given credentials, and
 * reads the reply with LoginReader. When started from the tabs screen, it marks login as loading
 * beforehand and clears that mark and the balance spinner afterwards. The reply gets the
 * credentials and the userInfo flag attached, so LoginReceiver can store them and choose the next
 * screen.
 */
package com.zalnovia.mkios.net.login;

import android.content.Context;

import com.zalnovia.mkios.net.base.BaseTask;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.evtato.android.commons.async.LoadingTask;
import com.evtato.android.commons.auth.Params;

public class LoginTask extends BaseTask<LoginResponse> {
    private LoginServerConnection mLoginConnection;
    private final Boolean mUserInfo;
    private final Boolean mUpdateBalanceOnly;
    private final Context mContext;

    public LoginTask(Context context, LoadingTask.ResultReceiver<LoginResponse> receiver, int loadingMsgId,
                     String login, String password, Boolean userInfo) {
        // The shorter constructor always passes false for updateBalanceOnly.
        this(context, receiver, loadingMsgId, login, password, userInfo, false);
    }

    public LoginTask(Context context, LoadingTask.ResultReceiver<LoginResponse> receiver, int loadingMsgId,
                     String login, String password, Boolean userInfo, Boolean updateBalanceOnly) {
        super(context, receiver, loadingMsgId);
        mLogin = login;
        mPassword = password;
        mUserInfo = userInfo;
        mUpdateBalanceOnly = updateBalanceOnly;
        mContext = context;
        mLoginConnection = new LoginServerConnection(mLogin, mPassword);
    }

    @Override
    protected LoginResponse doInBackground(Params... params) {
        LoginResponse response = doTask(new LoginReader(), mLoginConnection, new LoginResponse());
        // doTask may return null, so the credentials are attached only to a real reply.
        if (response != null) {
            response.setLogin(mLogin);
            response.setPassword(mPassword);
        }

        return response;
    }

    @Override
    protected void onPreExecute() {
        if (mContext instanceof MainTabsActivity) {
            MainTabsActivity activity = (MainTabsActivity) mContext;
            activity.setLoginLoading(true);

            // Only userInfo true with updateBalanceOnly false shows the balance spinner instead of
            // the base loading step. For example, true and true falls back to super.onPreExecute.
            if (mUserInfo && !mUpdateBalanceOnly) {
                activity.startBalanceLoading();
            } else {
                super.onPreExecute();
            }

        } else {
            super.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(LoginResponse loginResponse) {
        if (loginResponse != null) {
            // The flag is set before super.onPostExecute passes the reply on, and only when a
            // reply exists.
            loginResponse.setUserInfo(mUserInfo);
        }
        if (mContext instanceof MainTabsActivity) {
            MainTabsActivity activity = (MainTabsActivity) mContext;
            activity.setLoginLoading(false);
            activity.stopBalanceLoading();
        }
        super.onPostExecute(loginResponse);
    }
}
