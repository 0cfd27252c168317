/*
 * Chooses the receipt subclass from the element's transaction type: top-ups open TopUpEDCDialog
 * and bills open BillingEDCDialog.
 */
package com.zalnovia.mkios.dialogs.edc;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;

public class PaymentHistoryEDCDialogFactory {
    public static void showEDCDialog(@NonNull final FragmentManager fm, @NonNull PaymentHistoryElement historyElement) {
        // Any type other than these two leaves the switch without showing a dialog.
        switch (historyElement.getType()) {
            case TrxType.TOP_UP: {
                TopUpEDCDialog.show(fm, historyElement);
                return;
            }
            case TrxType.BILL: {
                BillingEDCDialog.show(fm, historyElement);
                return;
            }
        }
    }
}
