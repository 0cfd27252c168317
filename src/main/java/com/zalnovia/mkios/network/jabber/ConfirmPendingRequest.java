/*
 * Sends the SMS result for one pending transaction to the server. The device is identified by its
 * IMSI and the transaction by the history item's transaction ID, product ID and MSISDN. The method
 * returns the history list from the server's reply.
 */
package com.zalnovia.mkios.network.jabber;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalnovia.mkios.domain.jabber.JBHistory;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.NetworkTools;

import org.jetbrains.annotations.NotNull;

public class ConfirmPendingRequest extends AbstractRequest<JBHistory.List, JabberInterface> {

    @NotNull private JBHistory mHistoryItem;
    @NotNull private String mSMSResult;

    public ConfirmPendingRequest(@NotNull Context context, @NotNull JBHistory historyItem, @NotNull String smsResult) {
        super(context, "OtotrxConfirmation", JBHistory.List.class, JabberInterface.class);
        mHistoryItem = historyItem;
        mSMSResult = smsResult;
    }


    @Override
    public JBHistory.List loadDataFromNetwork() throws Exception {

        // The IMSI is read when the request runs, not when it is built, so the context must still
        // supply the telephony service at that time.
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = NetworkTools.getIMSI(tm);

        return getService().confirmResponse(imsi, mHistoryItem.getTrxId(),
                mHistoryItem.getProductId(), mHistoryItem.getMsisdn(), mSMSResult, getShortLoginParams());


    }
}
