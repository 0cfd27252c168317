package com.zalnovia.mkios.screens.cashout;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.edc.EDCDialog;
import com.zalnovia.mkios.dialogs.edc.HistoryEDCDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Receipt of a refund. Refunds keep the server's transaction id in history, so the inherited
 * getTransactionId shows it.
 */
public class RefundEDCDialog extends HistoryEDCDialog {

	static public RefundEDCDialog getInstance(@NonNull String transactionId) {
		// 2 is the cash-out transaction type, as in the favourites and history screens.
		return initArgs(new RefundEDCDialog(), 2, transactionId);
	}

	@NonNull
	@Override
	protected String getType() {
		// Every refund receipt uses the balance-refund title, e-money refunds included.
		return getString(R.string.refund_balance);
	}

	@NonNull
	@Override
	protected List<EDCDialog.Param> getParams() {
		// Rows are listed in the order bank, account, recipient, amount, note.
		List<EDCDialog.Param> params = new ArrayList<>();
		// The keys are the ones written by UserRefundBalanceRequest.saveToDB.
		params.add(new EDCDialog.Param(getString(R.string.cash_out_bank), getHistoryValue("KEY_BANK")));
		params.add(new EDCDialog.Param(getString(R.string.cash_out_account), getHistoryValue("KEY_ACCOUNT")));
		params.add(new EDCDialog.Param(getString(R.string.cash_out_recipient), getHistoryValue("KEY_RECIPIENT")));
		// The amount comes from the entry's own amount field, not from the request params.
		params.add(new EDCDialog.Param(getString(R.string.amount), getHistoryAmount()));
		params.add(new EDCDialog.Param(getString(R.string.message_note), getHistoryValue("KEY_NOTE")));
		return params;
	}
}
