/*
 * Serializes the edited price data to JSON with Gson and sends it. Returns the server's updated
 * price list, sorted with the price comparator.
 */
package com.zalnovia.mkios.network.jabber;

import android.content.Context;

import com.zalnovia.mkios.domain.jabber.JBProductPrice;
import com.zalnovia.mkios.domain.jabber.JBTrxData;
import com.zalnovia.mkios.network.AbstractRequest;
import com.google.gson.Gson;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class UpdatePricesRequest extends AbstractRequest<JBTrxData, JabberInterface> {

    @NotNull private JBTrxData mData;

    public UpdatePricesRequest(@NotNull Context context, @NotNull JBTrxData data) {
        super(context, "OtotrxPriceUpdate", JBTrxData.class, JabberInterface.class);
        mData = data;
    }

    @Override
    public JBTrxData loadDataFromNetwork() throws Exception {

        // The whole JBTrxData object is serialized into the "data" field, not only its prices
        // list.
        JBTrxData result = getService().updatePrices(new Gson().toJson(mData), getShortLoginParams());

        // The sort changes the returned list in place before it reaches the caller.
        Collections.sort(result.getPrices(), new JBProductPrice.Comparator());

        return result;
    }
}
