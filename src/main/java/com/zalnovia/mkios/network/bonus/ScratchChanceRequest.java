/*
 * Uses the synchronous scratchChance overload, with the "ScratchChance" command and short login
 * parameters.
 */
package com.zalnovia.mkios.network.bonus;

import android.content.Context;

import com.zalnovia.mkios.domain.bonus.ScratchChanceMessage;
import com.zalnovia.mkios.network.AbstractRequest;

/**
 * Checks if user can scratch another bonus scratch card
 */
public class ScratchChanceRequest extends AbstractRequest<ScratchChanceMessage, BonusInterface> {

    public ScratchChanceRequest(Context context) {
        super(context, "ScratchChance", ScratchChanceMessage.class, BonusInterface.class);
    }

    @Override
    public ScratchChanceMessage loadDataFromNetwork() throws Exception {
        return getService().scratchChance(getShortLoginParams());
    }
}
