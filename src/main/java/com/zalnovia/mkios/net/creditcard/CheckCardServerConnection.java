/*
 * Sends a request with no params to the URL it is given, so every detail of the check lives in
 * that URL, and reads the reply as a login response.
 */
package com.zalnovia.mkios.net.creditcard;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.zalnovia.mkios.net.login.LoginResponse;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

public class CheckCardServerConnection extends BaseServerConnection<LoginResponse> {
    public CheckCardServerConnection(@NotNull String login, @NotNull String password) {
        super(login, password);
    }

    @Override
    public LoginResponse request(Params params, String url, LoginResponse responseTemplate) throws NetworkException {
        // null replaces the caller's params, so only the URL carries request data.
        return super.request(null, url, responseTemplate);
    }
}
