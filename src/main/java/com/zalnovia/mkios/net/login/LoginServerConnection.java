/*
 * Opens a server connection with a login and password and asks for user info, returning a
 * LoginResponse or the given default.
 */
package com.zalnovia.mkios.net.login;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

public class LoginServerConnection extends BaseServerConnection<LoginResponse> {

    public LoginServerConnection(@NotNull String login, @NotNull String password) {
        super(login, password);
    }

    @Override
    public LoginResponse request(Params params, String url, LoginResponse defaultValue) throws NetworkException {
        // Ignores the params passed in and always sends the UserInfo command, built with the full
        // parameter set from getFullParams.
        return super.request(getParams("UserInfo"), url, defaultValue);
    }

    @Override
    protected Params getParams(String command) {
        return getFullParams(command);
    }
}
