/*
 * Adapts the generic favorite dialog to refund transactions. It embeds a CashOutFieldsFragment
 * built from the given state, and it reports the form filled only when that fragment exists and
 * its required fields are set. On save it writes the five field values into the favorite's
 * parameter list under fixed keys. CashOutFavoritesFragment reads back these same keys, so
 * renaming one here stops saved favorites from loading into the form.
 */
package com.zalnovia.mkios.screens.cashout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.dialogs.FavoriteDialog;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

import java.io.Serializable;

public class CashOutFavoriteDialog extends FavoriteDialog<CashOutFieldsFragment> {
	public static void show(@NonNull FragmentManager fm, @Nullable Long favTimestamp, @Nullable String
			historyTrxId, @NonNull CashOutFieldsFragment.State state) {
		show(new CashOutFavoriteDialog(), fm, favTimestamp, historyTrxId, state);
	}

	@NonNull
	@Override
	protected CashOutFieldsFragment createFieldsFragment(@Nullable Serializable state) {
		return CashOutFieldsFragment.getInstance((CashOutFieldsFragment.State) state);
	}

	@Override
	protected int getTransactionType() {
		return TrxType.REFUND;
	}

	@Override
	protected boolean isFieldsFilled() {
		return getFields() != null && getFields().isFieldsFilled();
	}

	@Override
	protected void onSaveFavorite(@NonNull Realm realm, @NonNull RealmFavoriteTransaction favorite) {
		// Without a fields fragment nothing is added to the favorite's parameters.
		if (getFields() != null) {
			RealmUtils.addEntry(realm, favorite.getParams(), "KEY_BANK", getFields().getBankName());
			RealmUtils.addEntry(realm, favorite.getParams(), "KEY_ACCOUNT", getFields()
					.getAccount());
			RealmUtils.addEntry(realm, favorite.getParams(), "KEY_RECIPIENT", getFields()
					.getRecipientName());
			RealmUtils.addEntry(realm, favorite.getParams(), "KEY_AMOUNT", getFields().getAmount());
			RealmUtils.addEntry(realm, favorite.getParams(), "KEY_NOTE", getFields().getNote());
		}
	}
}
