/*
 * Sends the signed "DepositConfirmation" command with the username, a timestamp and the amount,
 * building the params the same way as the deposit request. request discards the params passed to
 * it and uses its own.
 */
package com.zalnovia.mkios.net.deposit.confirm;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.zalnovia.mkios.net.deposit.DepositResponse;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

public class ConfirmServerConnection extends BaseServerConnection<DepositResponse>{
    private final String mAmount;

    @Override
    public DepositResponse request(Params params, String signatureKey, DepositResponse abstractResponse) throws NetworkException {
        return super.request(getParams("DepositConfirmation"), signatureKey, abstractResponse);
    }

    public ConfirmServerConnection(@NotNull String login, @NotNull String password, @NotNull String amount) {
        super(login, password);
        // ConfirmTask passes String.valueOf of the element's amount, so a missing amount is sent
        // as "0".
        mAmount = amount;
    }

    @Override
    protected Params getParams(String command) {
        // The same timestamp goes into "time" and into getSign, so the signature stays consistent
        // with the sent time.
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
