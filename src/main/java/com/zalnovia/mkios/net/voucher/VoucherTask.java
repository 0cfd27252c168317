/*
 * Runs the voucher request in the background. The connection is built once in the constructor from
 * the login, password and voucher code. When doTask returns a response, the credentials are copied
 * onto it so the receiver gets them along with the result.
 */
package com.zalnovia.mkios.net.voucher;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseReader;
import com.zalnovia.mkios.net.base.BaseTask;
import com.evtato.android.commons.auth.Params;

public class VoucherTask extends BaseTask<VoucherResponse> {

    private final static String LOG_TAG = VoucherTask.class.getName();

    private VoucherServerConnection voucherServerConnection;

    public VoucherTask(Context context, VoucherReceiver voucherReceiver, String login, String password, String voucherCode) {
        // The string resource id is handed to BaseTask together with the receiver that gets the
        // result.
        super(context, voucherReceiver, R.string.check_voucher_code);
        // The inherited credential fields are set before the connection is created, because the
        // connection reads them.
        this.mLogin = login;
        this.mPassword = password;
        this.voucherServerConnection = new VoucherServerConnection(this.mLogin, this.mPassword, voucherCode);
    }

    @Override
    protected VoucherResponse doInBackground(Params... params) {
        // Any params passed to execute are unused, and each run starts from a new empty
        // VoucherResponse.
        VoucherResponse voucherResponse = doTask(new BaseReader<VoucherResponse>(),
                voucherServerConnection, new VoucherResponse());
        // A null result is returned as is, without credentials.
        if (voucherResponse != null) {
            voucherResponse.setLogin(mLogin);
            voucherResponse.setPassword(mPassword);
        }
        return voucherResponse;
    }
}
