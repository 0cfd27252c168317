/*
 * Lists the current user's saved USSD favourites from the "ussd_favorites.realm" file, sorted by
 * name. An add button appears both as a list header and in the empty view, and either one opens
 * AddFavoriteDialog. The realm instance lives from onAttach to onDetach. While the fragment is
 * resumed, a realm change listener re-queries and swaps the adapter's results. Delete
 * confirmations arrive as an OnConfirmationEvent and remove matching rows in a separate
 * transaction.
 */
package com.zalnovia.mkios.screens.ussd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.ussd.FavoriteItem;
import com.zalnovia.mkios.domain.ussd.RealmFavorite;
import com.zalnovia.mkios.screens.AbstractFavoriteAdapter;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.RealmUtils;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.jetbrains.annotations.NotNull;

public class FavoritesFragment extends GeneralFragment implements View.OnClickListener, RealmChangeListener {
    // realm
    private Realm mRealm;

    // adapter
    private USSDFavoritesAdapter mAdapter;

    // views
    private View mAddBtn;
    private View mAddBtnEmpty;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Opened here and closed in onDetach, so it outlives each view. Every query and the change
        // listener use this one instance.
        mRealm = Realm.getInstance(activity, "ussd_favorites.realm");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_ussd_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with no parent so it can be added to the list as a header.
        View addButton = LayoutInflater.from(getActivity()).inflate(R.layout.header_add_button,
                null, false);
        mAddBtn = addButton.findViewById(R.id.b_add_favorite);
        // Runs before the header is added to the list, so this finds the button in the fragment
        // layout's empty view, not the header copy.
        mAddBtnEmpty = view.findViewById(R.id.b_add_favorite);
        mAdapter = new USSDFavoritesAdapter(getGeneralActivity(), getRealmFavorites());
        ListView list = (ListView) view.findViewById(android.R.id.list);
        // The header is added before setAdapter. On older Android versions, addHeaderView after
        // setAdapter throws.
        list.addHeaderView(addButton);
        list.setEmptyView(view.findViewById(android.R.id.empty));
        list.setAdapter(mAdapter);
    }

    @NotNull
    private RealmResults<RealmFavorite> getRealmFavorites() {
        // Only rows whose userId equals the id from getRsId are shown.
        RealmResults<RealmFavorite> items = mRealm.where(RealmFavorite.class)
                .equalTo("userId", PreferenceSettings.from(getActivity()).getRsId())
                .findAll();
        // Sorts the result set in place by name, ascending.
        items.sort("name");
        return items;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAddBtn.setOnClickListener(this);
        mAddBtnEmpty.setOnClickListener(this);
        // Registered only while resumed, so adapter refreshes happen only while the screen is in
        // front.
        mRealm.addChangeListener(this);
    }

    @Override
    public void onPause() {
        mAddBtn.setOnClickListener(null);
        mAddBtnEmpty.setOnClickListener(null);
        mRealm.removeChangeListener(this);
        super.onPause();
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        if ((view == mAddBtn) || (view == mAddBtnEmpty)) {
            new AddFavoriteDialog().show(getFragmentManager(), AddFavoriteDialog.class.getName());
        }
    }

    @Override
    public void onChange() {
        // Runs the whole query again and hands the adapter a fresh result set.
        mAdapter.updateRealmResults(getRealmFavorites());
    }

    @Subscribe
    public void onConfirmed(final OnConfirmationEvent event) {
        // Acts only on the delete request id, and only when the event carries the favourite under
        // "ARG_FAVORITE". Other confirmations are ignored.
        if ((event.getReqId() == AbstractFavoriteAdapter.REQ_DELETE_FAVORITE)
                && event.getArguments().containsKey("ARG_FAVORITE")) {
            final FavoriteItem favoriteItem =
                    (FavoriteItem) event.getArguments().get("ARG_FAVORITE");

            if (favoriteItem != null) {
                RealmUtils.safeTransaction(getActivity(), "ussd_favorites.realm", new RealmUtils.TransactionListener() {
                    @Override
                    public void makeTransaction(Realm realm) {
                        // Matches on timestamp, SIM type and command type together. Every row
                        // sharing all three values is deleted.
                        realm.where(RealmFavorite.class)
                                .equalTo("timestamp", favoriteItem.getTimestamp())
                                .equalTo("simType", favoriteItem.getSimType())
                                .equalTo("commandType", favoriteItem.getCommandType())
                                .findAll().clear();
                    }
                });
            }
        }
    }
}
