package com.zalnovia.mkios.screens.cashout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractPaymentTabsFragment;
import com.zalnovia.mkios.update.Sequence;

/**
 * Payment tabs for cash-out (refund); the e-money flag and an optional phone go to the first tab.
 */
public class CashOutTabsFragment extends AbstractPaymentTabsFragment {
	// fragment arguments
	private static final String ARG_IS_EM = "ARG_IS_EM";
	private static final String ARG_PHONE = "ARG_PHONE";
	// screen id
	public static final int SCREEN_ID = Sequence.get().nextInt();

	/**
	 * The phone may be null and is passed on unchanged. A new arguments bundle is set first,
	 * because getArguments is null until one is set.
	 */
	public static CashOutTabsFragment getInstance(boolean isEMoney, @Nullable String phone) {
		CashOutTabsFragment fragment = new CashOutTabsFragment();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putBoolean(ARG_IS_EM, isEMoney);
		fragment.getArguments().putString(ARG_PHONE, phone);
		return fragment;
	}

	@Override
	protected int getScreenId() {
		return SCREEN_ID;
	}

	@Override
	protected Class<? extends Fragment> getFirstTabFmt() {
		return CashOutFirstFragment.class;
	}

	@Override
	protected Class<? extends Fragment> getHistoryTabFmt() {
		return CashOutHistoryFragment.class;
	}

	@Override
	protected Class<? extends Fragment> getFavoriteTabFmt() {
		return CashOutFavoritesFragment.class;
	}

	@Override
	protected int getFirstTabName() {
		// Missing arguments count as not e-money, so the tab is then titled as a balance refund.
		return getArguments() != null && getArguments().getBoolean(ARG_IS_EM, false) ?
				R.string.refund_e_money :
				R.string.refund_balance;
	}

	@Nullable
	@Override
	protected Bundle getFirstTabBundle() {
		// Without arguments the first tab gets no bundle and opens as a bank refund.
		return getArguments() == null ?
				null :
				CashOutFirstFragment.createBundle(getArguments().getBoolean(ARG_IS_EM, false),
						getArguments().getString(ARG_PHONE));
	}
}
