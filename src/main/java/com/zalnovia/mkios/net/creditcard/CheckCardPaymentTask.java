/*
 * Asks the server whether a card, wallet or e-cash deposit has been paid, using a result page
 * chosen by deposit kind, and reads the reply as a login response. The URL is fixed at
 * construction and handed to the base task, and the connection sends it with no params. On the
 * main thread the result is flagged as user info and delivered by the base task. The login and
 * balance loading indicators on the main tabs activity are then turned off; the context must be
 * that activity.
 */
package com.zalnovia.mkios.net.creditcard;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.DepositKind;
import com.zalnovia.mkios.net.base.BaseTask;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.login.LoginReader;
import com.zalnovia.mkios.net.login.LoginResponse;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.evtato.android.commons.auth.Params;

@Deprecated
public class CheckCardPaymentTask extends BaseTask<LoginResponse> {
    /**
     * Each path has one %s, which is filled with the deposit payment id; E_CASH_PATH also adds
     * check=Y.
     */
    public static final String MEGA_RESULT_PATH = "/web/megaresultmkios.asp?id=%s";
    public static final String IXVILIN_RESULT_PATH = "/web/msakuresult.asp?id=%s";
    public static final String E_CASH_PATH = "/web/ecashreturn.asp?id=%s&check=Y";

    private final Context mContext;
    private CheckCardServerConnection mLoginConnection;

    public CheckCardPaymentTask(Context context, CreditCardCheckReceiver receiver, int messageId,
                                String login, String password,
                                @NonNull DepositJSONElement depositData) {
        // getCheckUrl runs before super, so an unsupported deposit kind throws
        // IllegalArgumentException from the constructor and no task is created.
        super(context, receiver, messageId, getCheckUrl(depositData));
        mLogin = login;
        mPassword = password;
        mContext = context;
        mLoginConnection = new CheckCardServerConnection(mLogin, mPassword);
    }

    // Picks the result page by deposit kind: 3 - mega, 5 - ixvilin, 4 - e-cash
    @NonNull
    private static String getCheckUrl(@NonNull DepositJSONElement depositData) {
        String url;
        if (depositData.getKind() == DepositKind.CARD_SELALUADA) {
            // For example, payment id 77 with kind CARD_SELALUADA gives
            // /web/megaresultmkios.asp?id=77.
            url = String.format(MEGA_RESULT_PATH, depositData.getPaymentId());
        } else if (depositData.getKind() == DepositKind.M_SAKU) {
            url = String.format(IXVILIN_RESULT_PATH, depositData.getPaymentId());
        } else if (depositData.getKind() == DepositKind.E_CASH_PAYMENT) {
            url = String.format(E_CASH_PATH, depositData.getPaymentId());
        } else {
            throw new IllegalArgumentException("Unsupported kind to check card payment: " + depositData.getKind());
        }
        return url;
    }

    @Override
    protected LoginResponse doInBackground(Params... params) {
        LoginResponse result = doTask(new LoginReader(), mLoginConnection, new LoginResponse());
        if (result != null) {
            // The credentials are stored on the result so that later handling of this login
            // response has them; a null result from doTask is passed on untouched.
            result.setLogin(mLogin);
            result.setPassword(mPassword);
        }
        return result;
    }

    @Override
    protected void onPostExecute(LoginResponse result) {
        // The user info flag is set before super.onPostExecute, so it is already on the result
        // when the base task delivers it.
        if (result != null)
            result.setUserInfo(true);

        super.onPostExecute(result);

        // This cast throws ClassCastException unless the task was built with a MainTabsActivity
        // context.
        MainTabsActivity mainTabsActivity = ((MainTabsActivity)mContext);
        mainTabsActivity.setLoginLoading(false);
        mainTabsActivity.stopBalanceLoading();
    }
}
