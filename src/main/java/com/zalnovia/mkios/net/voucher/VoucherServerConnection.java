/*
 * Sends the voucher command to the server. It builds a signed parameter set from the login, the
 * current time and the voucher code, and it replaces whatever parameters the caller passes in.
 */
package com.zalnovia.mkios.net.voucher;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

public class VoucherServerConnection extends BaseServerConnection<VoucherResponse> {

    private String voucherCode;

    public VoucherServerConnection(@NotNull String login, @NotNull String password, @NotNull String voucherCode) {
        super(login, password);
        this.voucherCode = voucherCode;
    }

    @Override
    public VoucherResponse request(Params params, String url, VoucherResponse response) throws NetworkException {
        // The incoming params are ignored, so every call sends the "Voucher" command with this
        // connection's voucher code.
        return super.request(getParams("Voucher"), url, response);
    }

    @Override
    protected Params getParams(String command) {
        // The time is read once so that the sent "time" value and the one signed by getSign match.
        String time = getTime();
        DefaultParams params = new DefaultParams();
        params.set("command", command);
        params.set("username", mLogin);
        params.set("time", time);
        params.set("signature", getSign(time));
        params.set("vcode", voucherCode);
        return params;
    }
}
