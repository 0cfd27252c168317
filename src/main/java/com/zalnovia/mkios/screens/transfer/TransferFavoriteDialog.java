/*
 * Favorite editor for transfers. FavoriteDialog supplies the dialog, and this class supplies a
 * TransferFieldsFragment for the inputs. It also judges whether the inputs are complete and copies
 * them into a Realm favorite under four string keys.
 */
package com.zalnovia.mkios.screens.transfer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.dialogs.FavoriteDialog;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

import java.io.Serializable;

public class TransferFavoriteDialog extends FavoriteDialog<TransferFieldsFragment> {

    static public void show(@NonNull FragmentManager fm,
                            @Nullable Long favTimestamp,
                            @Nullable String historyTrxId,
                            @NonNull TransferFieldsFragment.State state) {
        // favTimestamp and historyTrxId may be null; the new-favorite path in
        // TransferFavoritesFragment passes null for both.
        show(new TransferFavoriteDialog(), fm, favTimestamp, historyTrxId, state);
    }

    @Override
    protected int getTransactionType() {
        return TrxType.TRANSFER;
    }

    @Override
    protected boolean isFieldsFilled() {
        // Reports false while the fields fragment is absent, so nothing counts as filled before it
        // exists.
        return getFields() != null && getFields().isFieldsFilled();
    }

    @Override
    protected void onSaveFavorite(@NonNull Realm realm, @NonNull RealmFavoriteTransaction favorite) {
        // Nothing is written without a fields fragment. These four keys must match the ones
        // TransferFavoritesFragment reads back into a State. Renaming one only here would lose
        // that field when the favorite is reopened.
        if (getFields() != null) {
            RealmUtils.addEntry(realm, favorite.getParams(), "KEY_PHONE", getFields().getPhone());
            RealmUtils.addEntry(realm, favorite.getParams(), "KEY_AMOUNT", getFields().getAmount());
            RealmUtils.addEntry(realm, favorite.getParams(), "KEY_NOTE", getFields().getNote());
            RealmUtils.addEntry(realm, favorite.getParams(), "KEY_DEBT_RECEIVER", getFields().getDebtReceiver());
        }
    }

    @NonNull
    @Override
    protected TransferFieldsFragment createFieldsFragment(@Nullable Serializable state) {
        // A null state is accepted and gives an empty form.
        return TransferFieldsFragment.getInstance((TransferFieldsFragment.State) state);
    }
}
