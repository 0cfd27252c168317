/*
 * Fetches this device's product price list using its IMSI and the short login parameters. Each
 * price gets its product ID set up, and the list is sorted before it is returned.
 */
package com.zalnovia.mkios.network.jabber;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalnovia.mkios.domain.jabber.JBProductPrice;
import com.zalnovia.mkios.domain.jabber.JBTrxData;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.NetworkTools;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class GetPricesRequest extends AbstractRequest<JBTrxData, JabberInterface> {


    public GetPricesRequest(@NotNull Context context) {
        super(context, "OtotrxPrice", JBTrxData.class, JabberInterface.class);
    }

    @Override
    public JBTrxData loadDataFromNetwork() throws Exception {

        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        JBTrxData result = getService().getPrices(NetworkTools.getIMSI(tm), getShortLoginParams());
        // Observable.from over the list has no scheduler here, so setupProductId runs on every
        // price in this thread before the sort begins.
        Observable.from(result.getPrices()).forEach(JBProductPrice::setupProductId);

        // Sorts the returned object's own list in place, so the caller receives it already
        // ordered.
        Collections.sort(result.getPrices(), new JBProductPrice.Comparator());

        return result;
    }
}
