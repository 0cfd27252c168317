/*
 * Loads the list of scratch prizes using the "ScratchPrize" command and the short login
 * parameters.
 */
package com.zalnovia.mkios.network.bonus;

import android.content.Context;

import com.zalnovia.mkios.domain.bonus.ScratchPrize;
import com.zalnovia.mkios.network.AbstractRequest;

public class GetPrizesRequest extends AbstractRequest<ScratchPrize.PrizesList, BonusInterface> {

    public GetPrizesRequest(Context context) {
        super(context, "ScratchPrize", ScratchPrize.PrizesList.class, BonusInterface.class);
    }

    @Override
    public ScratchPrize.PrizesList loadDataFromNetwork() throws Exception {
        return this.getService().getPrizes(getShortLoginParams());
    }
}
