/*
 * Fetches transaction history for this device by IMSI, optionally limited to a single day.
 */
package com.zalnovia.mkios.network.jabber;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalnovia.mkios.domain.jabber.JBHistory;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.NetworkTools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GetHistoryRequest extends AbstractRequest<JBHistory.List, JabberInterface> {

    @Nullable private String mDate;

    public GetHistoryRequest(@NotNull Context context, @Nullable String date) {
        // The superclass name depends on the date: null or empty gives "OtotrxHistory", and any
        // other value gives "OtoTrxHistoryDaily".
        super(context, TextUtils.isEmpty(date) ? "OtotrxHistory" : "OtoTrxHistoryDaily",
                JBHistory.List.class, JabberInterface.class);
        mDate = date;
    }

    @Override
    public JBHistory.List loadDataFromNetwork() throws Exception {

        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = NetworkTools.getIMSI(tm);

        // mDate goes into the "dated" form field unchanged; no default date is substituted here.
        return getService().getHistory(imsi, mDate, getShortLoginParams());
    }
}
