/*
 * Saves a new deposit id on the server. The id from the reply is then stored in preferences, and
 * an Otto event announces the change.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.DepositId;
import com.zalnovia.mkios.domain.otto.OnDepositIdChangedEvent;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.OttoBus;

public class SetDepositIdCodeRequest extends AbstractRequest<DepositId,DepositService> {
    private String mDepositId;

    public SetDepositIdCodeRequest(Context context, @NonNull String depositId) {
        super(context, "SetKuNumber", DepositId.class, DepositService.class);
        mDepositId = depositId;
    }

    @Override
    public DepositId loadDataFromNetwork() throws Exception {
        DepositId depositId = getService().setKuNumber(mDepositId,getShortLoginParams());
        // The preference is written before the event is posted, so a listener that reads the
        // stored id on the event already sees the new value. The stored value comes from the
        // server's reply, not from mDepositId.
        PreferenceSettings.from(getContext()).setUserKodeuniq(depositId.getDepositId());
        OttoBus.get().post(new OnDepositIdChangedEvent());
        return depositId;
    }
}
