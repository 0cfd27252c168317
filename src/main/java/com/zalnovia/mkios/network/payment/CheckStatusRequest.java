/*
 * Asks the server for the current status of a top-up, billing or refund transaction and writes the
 * reply into local history. A caller passes either a history element, whose trx type picks
 * "Billing" or "Topup", or a raw type string and id. loadDataFromNetwork posts the id and type and
 * parses the returned status. For "Cashout" it updates the matching refund row in the history
 * Realm; for other types it updates the held history element through HistoryDBFacade. The server
 * response is returned as received.
 */
package com.zalnovia.mkios.network.payment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.db.HistoryDBFacade;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.domain.history.StatusResponse;
import com.zalnovia.mkios.domain.history.TransactionStatus;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

public class CheckStatusRequest extends AbstractRequest<StatusResponse,PaymentService> {

    /**
     * These strings are sent as the server's "type" field; only TYPE_REFUND changes which local
     * store gets updated.
     */
    public final static String TYPE_TOP_UP = "Topup";
    public final static String TYPE_BILLING = "Billing";
    public final static String TYPE_REFUND = "Cashout";

    /**
     * Set only by the history-element constructor; while it is null, the top-up and billing path
     * stores nothing.
     */
    @Nullable
    private PaymentHistoryElement mHistoryElement;

    /** The transaction id, or the history element id. */
    private String mTrxId;

    /** The operation type sent to the server.*/
    private String mType;

    public CheckStatusRequest(@NonNull Context context,
                              @NonNull PaymentHistoryElement historyElement) {
        // Bills map to "Billing" and every other TrxType maps to "Topup"; the element id becomes
        // the trxId string, so id 42 is sent as "42".
        this(context,historyElement.getType() == TrxType.BILL ? TYPE_BILLING : TYPE_TOP_UP,
                String.valueOf(historyElement.getId()));
        // Assigned after the delegated constructor runs, because that constructor leaves it null.
        mHistoryElement = historyElement;
    }

    public CheckStatusRequest(@NonNull Context context,@NonNull String type,@NonNull String trxId) {
        super(context, "Status", StatusResponse.class, PaymentService.class);
        mTrxId = trxId;
        mType = type;
    }

    @Override
    public StatusResponse loadDataFromNetwork() throws Exception {
        StatusResponse response = getService().checkStatus(mTrxId,mType,getShortLoginParams());

        String sn = response.getSerialNumber();
        int st = TransactionStatus.parseStatus(response.getStatus());

        // The type string alone picks the branch; a refund is found in the Realm by mTrxId, so it
        // works even without a history element.
        if (TYPE_REFUND.equals(mType)) {
            // A null serial is replaced with "" because updateRefundStatus requires a non-null
            // value; the payment path passes null through unchanged.
            if (sn == null) sn = "";
            updateRefundStatus(st, sn);
        } else {
            updatePaymentStatus(st, sn);
        }

        return response;
    }

    /**
     * Updates status for refund operation.
     * @param status The new status.
     * @param serialNumber The new serialnumber.
     */
    private void updateRefundStatus(final int status, @NonNull final String serialNumber) {
        RealmUtils.safeTransaction(getContext(), "history.realm",
                new RealmUtils.TransactionListener()
        {
                    @Override
                    public void makeTransaction(Realm realm) {
                // Takes the first refund row whose transactionId equals mTrxId; if no row matches,
                // nothing changes and no error is raised.
                RealmHistoryItem ri = realm.where(RealmHistoryItem.class)
                        .equalTo("type", TrxType.REFUND)
                        .equalTo("transactionId", mTrxId)
                        .findFirst();
                if (ri != null) {
                            ri.setStatus(status);
                            ri.setSerialNumber(serialNumber);
                        }
                    }

        });
    }

    /**
     * Updates status for top up and billings operations.
     * @param status The new status.
     * @param serialNumber The new serialnumber.
     */
    private void updatePaymentStatus(int status, @Nullable String serialNumber) {
        // With the string constructor this is null, so for non-refund types nothing is written,
        // although the response is still returned.
        if (mHistoryElement != null) {
            mHistoryElement.setStatus(status);
            mHistoryElement.setSerialNumber(serialNumber);
            new HistoryDBFacade().updateObject(mHistoryElement);
        }
    }
}
