/*
 * Adapter over stored USSD favourites. Each row shows the favourite's name and its command title.
 * A tap reopens the favourite's command dialog with isFavorite false, and an edit reopens it with
 * isFavorite true, passing the favourite either way.
 */
package com.zalnovia.mkios.screens.ussd;

import com.zalnovia.mkios.domain.ussd.FavoriteItem;
import com.zalnovia.mkios.domain.ussd.RealmFavorite;
import com.zalnovia.mkios.screens.AbstractFavoriteAdapter;
import com.zalnovia.mkios.screens.GeneralActivity;

import io.realm.RealmResults;

public class USSDFavoritesAdapter extends AbstractFavoriteAdapter<RealmFavorite, FavoriteItem> {
    public USSDFavoritesAdapter(GeneralActivity activity, RealmResults<RealmFavorite> realmResults) {
        super(activity, realmResults);
    }

    @Override
    protected void onSelectElement(RealmFavorite element) {
        FavoriteItem item = new FavoriteItem(element);
        // valueOf throws IllegalArgumentException if the stored SIM type matches no constant. An
        // unknown command name instead becomes UNKNOWN, whose open does nothing.
        SimCardType simType = SimCardType.valueOf(item.getSimType());
        USSDCommand ussdCommand = USSDCommand.getCommandByName(item.getCommandType());
        ussdCommand.open(mActivity, simType, false, item);
    }

    @Override
    protected void bindViewHolder(AbstractFavoriteAdapter.ViewHolder holder, RealmFavorite element) {
        holder.mName.setText(element.getName());
        // An unknown stored command shows UNKNOWN's empty-string title.
        holder.mDescription.setText(USSDCommand.getCommandByName(element.getCommandType()).getTitle());
    }

    @Override
    protected FavoriteItem convertItemFromRealm(RealmFavorite item) {
        return new FavoriteItem(item);
    }

    @Override
    protected void onEditElement(FavoriteItem item) {
        SimCardType simType = SimCardType.valueOf(item.getSimType());
        USSDCommand ussdCommand = USSDCommand.getCommandByName(item.getCommandType());
        ussdCommand.open(mActivity, simType, true, item);
    }
}
