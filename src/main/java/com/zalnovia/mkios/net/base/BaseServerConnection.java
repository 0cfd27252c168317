/*
 * Builds signed request parameters from a login and password, sends them to a server path and
 * casts the reply to the expected response type.
 */
package com.zalnovia.mkios.net.base;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.tools.NetworkApiTool;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.ServerConnection;

import org.jetbrains.annotations.NotNull;

public class BaseServerConnection<T extends BaseResponse> extends ServerConnection
        implements NetConstants {

    protected String mLogin;
    protected String mPassword;

    public BaseServerConnection(@NotNull String login, @NotNull String pass) {
        mLogin = login;
        mPassword = pass;
    }

    /**
     * The response argument only supplies its runtime class to sendRequest; its own contents are
     * not read, and whatever sendRequest returns is cast to T.
     */
    public T request(Params params, String urlPath, T response) throws NetworkException {
        return (T) sendRequest(params, urlPath, response.getClass());
    }

    @NonNull
    public String getTime() {
        return NetworkApiTool.getTime();
    }

    @NonNull
    public String getSign(@NonNull String time) {
        return NetworkApiTool.getSign(mLogin, mPassword, time);
    }

    protected Params getParams(String command) {
        return null;
    }

    protected Params getCommandParams(String command) {
        // The time is read once, and the same string goes both into the time field and into the
        // signature, so the two always agree.
        String time = getTime();

        DefaultParams params = new DefaultParams();
        params.set("command", command);
        params.set("username", mLogin);
        params.set("time", time);
        params.set("signature", getSign(time));
        return params;
    }

    protected Params getFullParams(String command) {
        Params params = getCommandParams(command);
        // Full params are the command params with NetworkApiTool adding to their map, using the
        // flag true.
        NetworkApiTool.appendFullParams(params.asMap(), true);
        return params;
    }
}
