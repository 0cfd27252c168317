/*
 * Lists transfer favorites. Selecting an entry opens ReTransferDialog pre-filled with its phone,
 * amount, note and debt receiver. Adding or editing opens TransferFavoriteDialog, either empty or
 * pre-filled from the entry.
 */
package com.zalnovia.mkios.screens.transfer;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.screens.history.FavoritesFragment;
import com.zalnovia.mkios.tools.RealmUtils;

public class TransferFavoritesFragment extends FavoritesFragment {

    @Override
    public void onSelect(long favoriteTimestamp) {
        RealmFavoriteTransaction favorite = getFavorite(favoriteTimestamp);
        // A timestamp with no matching favorite is ignored.
        if (favorite != null) {
            // Argument order follows the State constructor: phone, amount, note, debt receiver.
            ReTransferDialog.getInstance(new TransferFieldsFragment.State(
                    RealmUtils.findValue(favorite.getParams(), "KEY_PHONE"),
                    RealmUtils.findValue(favorite.getParams(), "KEY_AMOUNT"),
                    RealmUtils.findValue(favorite.getParams(), "KEY_NOTE"),
                    RealmUtils.findValue(favorite.getParams(), "KEY_DEBT_RECEIVER"))
            ).show(getActivity().getSupportFragmentManager(), ReTransferDialog.class.getName());
        }
    }

    @Override
    public void onAdd() {
        TransferFavoriteDialog.show(getActivity().getSupportFragmentManager(),
                null,
                null, new TransferFieldsFragment.State());
    }

    @Override
    public void onEdit(long favoriteTimestamp) {
        RealmFavoriteTransaction favorite = getFavorite(favoriteTimestamp);
        // If the favorite can no longer be found, editing falls back to creating a new one instead
        // of doing nothing.
        if (favorite == null) {
            onAdd();
        } else {
            // Unlike onAdd, this passes the favorite's timestamp rather than null.
            TransferFavoriteDialog.show(getActivity().getSupportFragmentManager(),
                    favoriteTimestamp,
                    null,
                    new TransferFieldsFragment.State(RealmUtils.findValue(favorite.getParams(), "KEY_PHONE"),
                            RealmUtils.findValue(favorite.getParams(), "KEY_AMOUNT"),
                            RealmUtils.findValue(favorite.getParams(), "KEY_NOTE"),
                            RealmUtils.findValue(favorite.getParams(), "KEY_DEBT_RECEIVER")));
        }
    }

    @Override
    protected int getTransactionType() {
        return TrxType.TRANSFER;
    }
}
