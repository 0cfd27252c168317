/*
 * Backs the receipt with a PaymentHistoryElement carried as a Serializable argument. show stores
 * the element and shows the dialog tagged with the concrete class name, and onCreate reads it
 * back, dismissing if it is absent. The field starts as an empty element, so the getters never see
 * null. Favorite saves the element through HistoryTools.
 */
package com.zalnovia.mkios.dialogs.edc;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.domain.history.TransactionStatus;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.tools.HistoryTools;

public abstract class PaymentHistoryEDCDialog extends EDCDialog {
    private static final String ARG_HISTORY_ELEMENT = "ARG_HISTORY_ELEMENT";

    @NonNull
    private PaymentHistoryElement mHistoryElement = new PaymentHistoryElement();

    public static <T extends PaymentHistoryEDCDialog> void show(@NonNull final FragmentManager fm,
                                                                @NonNull final T instance,
                                                                @NonNull PaymentHistoryElement element) {
        instance.setArguments(new Bundle());
        instance.getArguments().putSerializable(ARG_HISTORY_ELEMENT, element);
        // The tag is the subclass's full name, such as BillingEDCDialog's, not this base class.
        instance.show(fm, instance.getClass().getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments survive fragment recreation, so this restores the element after a
        // configuration change as well.
        PaymentHistoryElement element = getArguments() == null ? null : (PaymentHistoryElement) getArguments().getSerializable(ARG_HISTORY_ELEMENT);
        if (element == null) {
            dismiss();
        } else {
            // Until this runs, or when the element is missing, the empty default element stands
            // in.
            this.mHistoryElement = element;
        }
    }

    @NonNull
    public PaymentHistoryElement getHistoryElement() {
        return mHistoryElement;
    }

    @Nullable
    @Override
    protected String getTransactionId() {
        // String.valueOf never returns an empty string here, so the id row is always shown.
        return String.valueOf(mHistoryElement.getId());
    }

    @Override
    protected long getTransactionDate() {
        // Expects a non-null payment date; a time above 0 shows the date row.
        return mHistoryElement.getPaymentDate().getTime();
    }

    @Override
    protected boolean isStatusSuccess() {
        // status -1 marks a failed transaction
        return mHistoryElement.getStatus() != TransactionStatus.FAILED;
    }

    @Override
    protected void onFavorite() {
        HistoryTools.saveToFav(getGeneralActivity(), mHistoryElement);
    }
}
