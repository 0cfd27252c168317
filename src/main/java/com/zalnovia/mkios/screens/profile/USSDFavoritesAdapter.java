/*
 * Binds user-saved USSD favorites from Realm results into rows of AbstractFavoriteAdapter, showing
 * the name and the code. Selecting a row opens a confirmation tagged CONF_REQ_EXECUTE_COMMAND,
 * with the code string under ARG_COMMAND. Editing a row converts it to a FavoriteItem and opens
 * AddFavoriteDialog.
 */
package com.zalnovia.mkios.screens.profile;

import android.os.Bundle;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.user.FavoriteItem;
import com.zalnovia.mkios.domain.user.RealmUSSDFavorite;
import com.zalnovia.mkios.screens.AbstractFavoriteAdapter;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.update.Sequence;

import io.realm.RealmResults;

public class USSDFavoritesAdapter extends AbstractFavoriteAdapter<RealmUSSDFavorite, FavoriteItem> {

    /**
     * A separate id from ProfileUSSDFmt's. Both store under the key "ARG_COMMAND", but here the
     * value is a String rather than a USSDCommand, so handlers must match the id before reading
     * it.
     */
    public static final int CONF_REQ_EXECUTE_COMMAND = Sequence.get().nextInt();
    public static final String ARG_COMMAND = "ARG_COMMAND";

    public USSDFavoritesAdapter(GeneralActivity activity, RealmResults<RealmUSSDFavorite> elements) {
        super(activity, elements);
    }

    @Override
    protected void onSelectElement(RealmUSSDFavorite element) {
        Bundle bundle = new Bundle();
        // The raw code is stored, and the name is shown in the confirmation message.
        bundle.putString(ARG_COMMAND, element.getCommand());
        ConfirmationDialog.showSingle(mActivity.getSupportFragmentManager(),
                context.getString(R.string.msg_conf_profile_ussd_execute, element.getName()),
                CONF_REQ_EXECUTE_COMMAND, bundle);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, RealmUSSDFavorite element) {
        holder.mName.setText(element.getName());
        holder.mDescription.setText(element.getCommand());
    }

    @Override
    protected FavoriteItem convertItemFromRealm(RealmUSSDFavorite item) {
        return new FavoriteItem(item);
    }

    @Override
    protected void onEditElement(FavoriteItem item) {
        AddFavoriteDialog.openDialog(mActivity.getSupportFragmentManager(), item);
    }
}
