/*
 * Sends the signed "Deposit" command with the login, a timestamp and the requested amount. request
 * ignores the params passed to it and always builds its own, so the amount given at construction
 * is what gets sent.
 */
package com.zalnovia.mkios.net.deposit;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

public class DepositServerConnection extends BaseServerConnection<DepositResponse> {
    /**
     * The amount text is sent exactly as the constructor received it.
     */
    private final String mAmount;

    @Override
    public DepositResponse request(Params params, String signatureKey, DepositResponse abstractResponse) throws NetworkException {
        return super.request(getParams("Deposit"), signatureKey, abstractResponse);
    }

    public DepositServerConnection(@NotNull String login, @NotNull String password, @NotNull String amount) {
        super(login, password);
        mAmount = amount;
    }

    @Override
    protected Params getParams(String command) {
        // One timestamp is both sent as "time" and fed to getSign, so the signature matches the
        // time actually sent.
        String timestamp = getTime();

        DefaultParams params = new DefaultParams();
        params.set("command", command);
        params.set("username", mLogin);
        params.set("time", timestamp);
        params.set("amount", mAmount);
        params.set("signature", getSign(timestamp));

        return params;
    }
}
