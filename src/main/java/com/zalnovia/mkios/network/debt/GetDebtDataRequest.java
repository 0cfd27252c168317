/*
 * Fetches the debt list by sending only the short login fields through the debt interface, and
 * returns the parsed list unchanged without caching it.
 */
package com.zalnovia.mkios.network.debt;

import android.content.Context;

import com.zalnovia.mkios.domain.debt.DebtItem;
import com.zalnovia.mkios.network.AbstractRequest;

public class GetDebtDataRequest extends AbstractRequest<DebtItem.List,DebtManagerInterface> {
    public GetDebtDataRequest(Context context) {
        super(context, "DebtData", DebtItem.List.class, DebtManagerInterface.class);
    }

    @Override
    public DebtItem.List loadDataFromNetwork() throws Exception {
        return getService().getDebtData(getShortLoginParams());
    }
}
