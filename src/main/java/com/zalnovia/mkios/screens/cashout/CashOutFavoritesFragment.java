/*
 * Handles the refund favorites list. Selecting a favorite rebuilds a CashOutFieldsFragment.State
 * from its stored parameters and opens ReCashOutDialog with it. Adding and editing open
 * CashOutFavoriteDialog, either empty or pre-filled. The keys read here must match the ones
 * CashOutFavoriteDialog writes, and the values go into the State constructor in the order bank,
 * account, recipient, amount, note.
 */
package com.zalnovia.mkios.screens.cashout;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.screens.history.FavoritesFragment;
import com.zalnovia.mkios.tools.RealmUtils;

public class CashOutFavoritesFragment extends FavoritesFragment {
	@Override
	public void onSelect(long favoriteTimestamp) {
		RealmFavoriteTransaction favorite = getFavorite(favoriteTimestamp);
		// A timestamp with no matching favorite is ignored silently.
		if (favorite != null)
			ReCashOutDialog.getInstance(new CashOutFieldsFragment.State(RealmUtils.findValue(favorite.getParams(),
					"KEY_BANK"), RealmUtils.findValue(favorite.getParams(), "KEY_ACCOUNT"),
					RealmUtils.findValue(favorite.getParams(), "KEY_RECIPIENT"),
					RealmUtils.findValue(favorite.getParams(), "KEY_AMOUNT"), RealmUtils.findValue
					(favorite.getParams(), "KEY_NOTE")))
					.show(getActivity().getSupportFragmentManager(), ReCashOutDialog.class.getName());
	}

	@Override
	public void onAdd() {
		CashOutFavoriteDialog.show(getActivity().getSupportFragmentManager(), null, null, new CashOutFieldsFragment
				.State());
	}

	@Override
	public void onEdit(long favoriteTimestamp) {
		RealmFavoriteTransaction favorite = getFavorite(favoriteTimestamp);
		// A favorite missing for this timestamp turns the edit into onAdd, which passes no
		// timestamp and an empty state.
		if (favorite == null) {
			onAdd();
		} else {
			CashOutFavoriteDialog.show(getActivity().getSupportFragmentManager(), favoriteTimestamp, null, new
					CashOutFieldsFragment.State(RealmUtils.findValue(favorite.getParams(), "KEY_BANK"),
					RealmUtils.findValue(favorite.getParams(), "KEY_ACCOUNT"), RealmUtils
					.findValue(favorite.getParams(), "KEY_RECIPIENT"), RealmUtils.findValue
					(favorite.getParams(), "KEY_AMOUNT"), RealmUtils.findValue(favorite.getParams(),
					"KEY_NOTE")));
		}
	}

	@Override
	protected int getTransactionType() {
		return TrxType.REFUND;
	}
}
