/*
 * Sends balance to another phone through UserInterface.transferBalance, optionally as a debt for a
 * named receiver. It then updates the balance from the reply and writes a TRANSFER entry to the
 * history database. The returned TransferResponse carries only the locally generated transaction
 * id from that entry.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.Constants;
import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.domain.transfer.TransferResponse;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

public class UserTransferBalanceRequest extends AbstractRequest<TransferResponse, UserInterface>
                                        implements Constants{


    private String mPhone;
    @NonNull private Integer mAmount;
    @Nullable private String mNote;
    /**
     * When null or empty, the transfer is sent as non-debt.
     */
    @Nullable private String mDebtReceiver;


    public UserTransferBalanceRequest(@NonNull Context context, @NonNull String phone,
                                      @NonNull Integer amount, @Nullable String note,
                                      @Nullable String debtReceiver) {
        super(context, "TransferDeposit", TransferResponse.class, UserInterface.class);
        this.mPhone = phone;
        this.mAmount = amount;
        this.mNote = note;
        mDebtReceiver = debtReceiver;
    }

    @Override
    public TransferResponse loadDataFromNetwork() throws Exception {
        // TextUtils.isEmpty treats null and "" alike: receiver "" gives debt "N" and "" in the
        // receiver field, while "Shop A" gives "Y".
        final NewBalanceMessage response = getService().transferBalance(mPhone,
                String.valueOf(mAmount), mNote, TextUtils.isEmpty(mDebtReceiver) ? "N" : "Y",
                mDebtReceiver, getFullLoginParams());

        // The balance is updated before the history write; what updateBalance returns is not used
        // here.
        updateBalance(response);
        return new TransferResponse(saveToDB(response));
    }

    /**
     * The lambda cannot assign a local variable, so the generated id is passed out through the
     * StringBuilder; it holds the id only if the transaction body ran.
     */
    private String saveToDB(@NonNull NewBalanceMessage response) {
        final StringBuilder sb = new StringBuilder();

        RealmUtils.safeTransaction(getContext(), "history.realm", (Realm realm) -> {
            final RealmHistoryItem item = realm.createObject(RealmHistoryItem.class);
            item.setUserId(PreferenceSettings.from(getContext()).getRsId());
            item.setTimestamp(System.currentTimeMillis());
            item.setType(TrxType.TRANSFER);
            item.setAmount(mAmount);
            item.setServerMessage(response.getMessage());
            // The id is built locally from the item's timestamp: timestamp 12345 gives
            // "LOCAL_12345".
            item.setTransactionId("LOCAL_" + String.valueOf(item.getTimestamp()));
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_PHONE", mPhone);
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_NOTE", mNote);
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_DEBT_RECEIVER", mDebtReceiver);
            sb.append(item.getTransactionId());
        });
        return sb.toString();
    }
}
