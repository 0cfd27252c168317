/*
 * Carries out a cash-out: it uploads the confirmation file, posts the bank details and amount
 * through UserInterface.refundBalance, deletes the local file, records the operation in the
 * history database and returns the response after the balance update. The steps run strictly in
 * that order inside loadDataFromNetwork, and an exception at any step stops the later ones.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.domain.user.RefundResponse;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

import java.io.File;

/**
 * Класс отвечает за вывод средств со счета.
 * В этом запросе может быть загружен файл: подтверждение операции.
 */

public class UserRefundBalanceRequest extends AbstractRequest<RefundResponse, UserInterface> {

    /**
     * Bank details are sent and also stored in the history entry under KEY_BANK, KEY_ACCOUNT and
     * KEY_RECIPIENT.
     */
    private String mBankName, mAccountNumber, mRecipientName;
    @Nullable private String mNote;
    @NonNull private Integer mAmount;
    /**
     * Deleted from disk once the refund call returns.
     */
    @NonNull private File mUploadedFile;


    public UserRefundBalanceRequest(Context context, String bankName, String accountNumber, String recipientName,
                                    @NonNull Integer amount, @Nullable String note,
                                    @NonNull File selectedFile) {
        // "CashOut" is the command name given to the base request.
        super(context, "CashOut", RefundResponse.class, UserInterface.class);
        this.mBankName = bankName;
        this.mAccountNumber = accountNumber;
        this.mRecipientName = recipientName;
        this.mAmount = amount;
        this.mUploadedFile = selectedFile;
        this.mNote = note;
    }

    /**
     * If the upload or the refund call throws, the file stays on disk and no history entry is
     * written. On success the result of updateBalance is returned, not the raw server response.
     */
    @Override
    public RefundResponse loadDataFromNetwork() throws Exception {

        //загружаем файл перед формированием запроса.
        new FileUploadRequest(getContext(), FileUploadRequest.FileType.TYPE_CASH_OUT, mUploadedFile, false).loadDataFromNetwork();

        // Amount 5000 is sent as the string "5000"; the note may be null.
        RefundResponse response = getService().refundBalance(mBankName,
                mAccountNumber,
                mRecipientName,
                mAmount.toString(),
                mNote,
                getFullLoginParams());


        mUploadedFile.delete();

        saveToDB(response);
        return updateBalance(response);
    }

    /**
     * Writes one REFUND item to "history.realm" with the local time, the current user id, and the
     * server's message and transaction id.
     */
    private void saveToDB(@NonNull RefundResponse refundResponse) {
        RealmUtils.safeTransaction(getContext(), "history.realm", (Realm realm) -> {
            final RealmHistoryItem item = realm.createObject(RealmHistoryItem.class);
            item.setUserId(PreferenceSettings.from(getContext()).getRsId());
            item.setTimestamp(System.currentTimeMillis());
            item.setType(TrxType.REFUND);
            item.setAmount(mAmount);
            item.setServerMessage(refundResponse.getMessage());
            item.setTransactionId(refundResponse.getTrxId());
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_BANK", mBankName);
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_ACCOUNT", mAccountNumber);
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_RECIPIENT", mRecipientName);
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_NOTE", mNote);
        });

    }
}
