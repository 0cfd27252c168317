package com.zalnovia.mkios.screens.cashout;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.history.HistoryOverflow;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

/**
 * Overflow menu for a cash-out history entry: offers repeat and printout, never status or
 * complaint.
 */
public class CashoutMenuOverflow extends HistoryOverflow {
	public CashoutMenuOverflow(@NonNull GeneralActivity activity, @NonNull String transactionId) {
		super(activity, transactionId);
	}

	@Override
	protected int getType() {
		// History type code for cash-outs, as written by UserRefundBalanceRequest.
		return TrxType.REFUND;
	}

	@Override
	protected void onRepeat() {
		CashOutFieldsFragment.State state = null;
		// Only plain strings are copied out of the item before the realm is closed.
		Realm realm = Realm.getInstance(getGeneralActivity(), "history.realm");
		try {
			RealmHistoryItem item = getItem(realm);
			if (item != null) {
				state = new CashOutFieldsFragment.State(
						RealmUtils.findValue(item.getRequestParams(), "KEY_BANK"),
						RealmUtils.findValue(item.getRequestParams(), "KEY_ACCOUNT"),
						RealmUtils.findValue(item.getRequestParams(), "KEY_RECIPIENT"),
						String.valueOf(item.getAmount()),
						RealmUtils.findValue(item.getRequestParams(), "KEY_NOTE"));
			}
		} finally {
			realm.close();
		}
		if (state != null) {
			ReCashOutDialog.getInstance(state).show(getFm(), ReCashOutDialog.class.getName());
		}
	}

	@Override
	protected int getRepeatTitle() {
		return R.string.re_cash_out;
	}

	@Override
	protected boolean addStatus() {
		return false;
	}

	@Override
	protected void onStatus() {
		// not used
	}

	@Override
	protected boolean addComplaint() {
		return false;
	}

	@Override
	protected void onComplaint() {
		// not used
	}

	@Override
	protected void onPrintout(@NonNull String transactionId) {
		RefundEDCDialog.getInstance(transactionId).show(getFm(), RefundEDCDialog.class.getName());
	}
}
