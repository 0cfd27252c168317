/*
 * A history adapter for USSD top-ups, kept as a subclass of HistoryDepositAdapter. It overrides
 * three hooks: repayment, status check and complaint dialog. All other row and menu behaviour is
 * inherited unchanged.
 */
package com.zalnovia.mkios.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.dialogs.ComplaintTopUpUSSDDialog;
import com.zalnovia.mkios.dialogs.RePaymentDialog;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.domain.topup.HistoryElement;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.USSDTools;

import java.util.List;

/**
 * Реализация адаптера истории для пополнения через USSD.
 */
@Deprecated
public class TopUpUSSDHistoryAdapter extends HistoryDepositAdapter {

	public TopUpUSSDHistoryAdapter(GeneralActivity activity, List<HistoryElement> items) {
		super(activity, items);
	}

	@Override
	protected void onRePaymentSelected(@NonNull HistoryElement historyElement) {
		// Passes true where the base class passes false, and tags the dialog with the dialog's
		// class name.
		RePaymentDialog.getInstance((PaymentHistoryElement) historyElement, true)
				.show(mActivity.getSupportFragmentManager(), RePaymentDialog.class.getName());
	}

	@Override
	protected void onStatusSelected(@NonNull PaymentHistoryElement historyElement) {
		// Checks status from the element id turned to a string, with no loader and no spice
		// request, unlike the base class.
		USSDTools.checkStatus(mActivity, String.valueOf(historyElement.getId())); // работаем напрямую.
	}

	@Override
	protected void openComplainsDialog(@NonNull HistoryElement element, @Nullable Complaint complaint) {
		ComplaintTopUpUSSDDialog.show(mActivity.getSupportFragmentManager(), element, complaint);
	}
}
