package com.zalnovia.mkios.screens.cashout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.dialogs.RepeatDialog;

import java.io.Serializable;

/**
 * Repeat dialog for a cash-out history entry. Its repeat fragment is a CashOutFragment filled from
 * the saved cash-out fields.
 */
public class ReCashOutDialog extends RepeatDialog {

	/**
	 * The state is passed through as a Serializable and read back in getRepeatFragment.
	 */
	static public ReCashOutDialog getInstance(@NonNull CashOutFieldsFragment.State state) {
		return getInstance(new ReCashOutDialog(), state);
	}

	@Nullable
	@Override
	protected Fragment getRepeatFragment(@NonNull Serializable state) {
		// Every instance is built through getInstance with a cash-out fields state.
		return CashOutFragment.getInstance((CashOutFieldsFragment.State) state);
	}
}
