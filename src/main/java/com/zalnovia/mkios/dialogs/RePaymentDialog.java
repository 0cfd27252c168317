/*
 * Repeats a past payment by embedding the matching payment screen as a child fragment. The screen
 * is chosen by the history element's type and by whether it was a USSD payment. The dialog
 * dismisses itself when the type is unknown or when a transaction success event arrives.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTransactionSuccessEvent;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.screens.bill.BillPaymentFragment;
import com.zalnovia.mkios.screens.ussdtopup.TopUpPaymentFragment;

public class RePaymentDialog extends GeneralDialog{


    private static final String ARG_ELEMENT = "ARG_ELEMENT";
    private static final String ARG_IS_USSD = "ARG_IS_USSD";

    /**
     * The element and the USSD flag are kept in the arguments and read again in onActivityCreated.
     */
    public static RePaymentDialog getInstance(PaymentHistoryElement element, boolean isUssd){
        RePaymentDialog dialog = new RePaymentDialog();
        dialog.setArguments(new Bundle());
        dialog.getArguments().putSerializable(ARG_ELEMENT, element);
        dialog.getArguments().putBoolean(ARG_IS_USSD, isUssd);
        return dialog;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.repayment_dialog, container, false);
    }

    @Override public void onStart() {
        super.onStart();
        // The payment screens are laid out for the screen's width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Fragment f = null;
        PaymentHistoryElement element = (PaymentHistoryElement) getArguments().getSerializable(ARG_ELEMENT);
        boolean isUssdPayment = getArguments().getBoolean(ARG_IS_USSD);
        if(element != null){
            // Type 0 picks one of two top-up screens and type 1 picks the bill screen, while any
            // other value leaves f null.
            switch (element.getType()){
                case 0:
                    if (isUssdPayment) {
                        f = TopUpPaymentFragment.getInstance(element);
                    } else {
                        // Fully qualified because the USSD top-up screen imported above shares the
                        // same simple name.
                        f = com.zalnovia.mkios.screens.topup.tabs.first.TopUpPaymentFragment.getInstance(element);
                    }
                    break;
                case 1:
                    f = BillPaymentFragment.getInstance(element);
                    break;
            }
            // An unsupported type dismisses the dialog instead of showing an empty one.
            if(f == null){
                dismiss();
            }else if(savedInstanceState == null){
                getChildFragmentManager().beginTransaction().add(R.id.fl_repayment_dialog, f).commit();
            }
        }
    }

    /**
     * Called by the greenrobot EventBus on the main thread, since GeneralDialog registers this
     * dialog with it while resumed. A success of the repeated payment closes the dialog.
     */
    public void onEventMainThread(OnTransactionSuccessEvent event){
        dismiss();
    }
}
