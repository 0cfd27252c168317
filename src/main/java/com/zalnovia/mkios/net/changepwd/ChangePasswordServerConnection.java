/*
 * Sends the ChgPwd command. request discards the caller's params, and getParams builds a fresh set
 * with the username, new password, a timestamp and a signature made from that timestamp. Unlike
 * the bill connections, it does not start from the base full params, and the current password is
 * not set as a field in these params.
 */
package com.zalnovia.mkios.net.changepwd;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

public class ChangePasswordServerConnection extends BaseServerConnection<ChangePasswordResponse>
{
    private String newPassword;

    public ChangePasswordServerConnection(@NotNull String login, @NotNull String password, @NotNull String newPassword) {
        super(login, password);
        this.newPassword = newPassword;
    }

    @Override
    public ChangePasswordResponse request(Params params,
                                          String url,
                                          ChangePasswordResponse responseTemplate)
            throws NetworkException
    {
        return super.request(getParams("ChgPwd"), url, responseTemplate);
    }

    @Override
    protected Params getParams(String command)
    {
        // The time is read once so that the time that is sent and the time that is signed are the
        // same value; two getTime calls could return different values.
        String time = getTime();

        DefaultParams params = new DefaultParams();
        params.set("command", command);
        params.set("username", mLogin);
        params.set("new_password", newPassword);
        params.set("time", time);
        params.set("signature", getSign(time));

        return params;
    }
}
