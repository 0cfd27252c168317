/*
 * Sends the "ForgetPwd" command with only the phone number as the username, adding no time or
 * signature. request ignores the params passed to it and builds its own.
 */
package com.zalnovia.mkios.net.forgetpass;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

public class ForgetPassServerConnection extends BaseServerConnection<ForgetPassResponse> {

    @Override
    public ForgetPassResponse request(Params params, String signatureKey, ForgetPassResponse abstractResponse) throws NetworkException {
        return super.request(getParams("ForgetPwd"), signatureKey, abstractResponse);
    }

    public ForgetPassServerConnection(@NotNull String MSISDN) {
        // The phone number becomes the login, with an empty password.
        super(MSISDN, "");
    }

    @Override
    protected Params getParams(String command) {
        DefaultParams params = new DefaultParams();
        params.set("command", command);
        params.set("username", mLogin);
        return params;
    }
}
