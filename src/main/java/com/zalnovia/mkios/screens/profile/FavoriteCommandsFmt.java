/*
 * Shows the current user's saved USSD favorites from their own Realm file in a list, keeps the
 * list in step with database changes, and reacts to confirmation events by deleting a favorite or
 * sending a USSD command. The Realm instance lives from onAttach to onDetach. The change listener
 * is registered only between onResume and onPause, so each write to that Realm while resumed
 * triggers onChange, which re-runs the query and hands fresh results to the adapter. Deletions run
 * in a separate transaction on the same file name and reach the list through that listener.
 */
package com.zalnovia.mkios.screens.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.user.FavoriteItem;
import com.zalnovia.mkios.domain.user.RealmUSSDFavorite;
import com.zalnovia.mkios.screens.AbstractFavoriteAdapter;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.RealmUtils;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.jetbrains.annotations.NotNull;

public class FavoriteCommandsFmt extends GeneralFragment implements RealmChangeListener {

    private USSDFavoritesAdapter mAdapter;

    private Realm mRealm;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Opened here and closed in onDetach, so every other method may use mRealm only while the
        // fragment is attached.
        mRealm = Realm.getInstance(activity, "ussd_favorites.realm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_profile_ussd_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built here, before onResume registers the change listener, so onChange
        // finds mAdapter already set.
        mAdapter = new USSDFavoritesAdapter(getGeneralActivity(), getRealmFavorites());

        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setEmptyView(view.findViewById(android.R.id.empty));
        list.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the removal in onPause, so database changes refresh the list only while the
        // fragment is resumed.
        mRealm.addChangeListener(this);
    }

    @Override
    public void onPause() {
        mRealm.removeChangeListener(this);

        super.onPause();
    }

    @Override
    public void onDetach() {
        mRealm.close();

        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favorite_actions, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // Other menu items return false without calling super, leaving them to other handlers.
        if(item.getItemId() == R.id.action_add_to_favorites) {
            AddFavoriteDialog.openDialog(getFragmentManager(), null);
            result = true;
        }

        return result;
    }

    @NotNull
    private RealmResults<RealmUSSDFavorite> getRealmFavorites() {
        // Returns only favorites whose userId equals the id stored in PreferenceSettings, sorted
        // by name; with no matching rows the list shows its empty view.
        RealmResults<RealmUSSDFavorite> items = mRealm.where(RealmUSSDFavorite.class)
                .equalTo("userId",
                        PreferenceSettings.from(getActivity()).getRsId())
                .findAll();

        items.sort("name");

        return items;
    }

    @Override
    public void onChange() {
        mAdapter.updateRealmResults(getRealmFavorites());
    }

    @Subscribe
    public void onConfirmed(OnConfirmationEvent event) {
        // The delete id alone is not enough: the event must also carry ARG_FAVORITE, otherwise it
        // falls through to the execute-command test.
        if (event.getReqId() == AbstractFavoriteAdapter.REQ_DELETE_FAVORITE && event.getArguments().containsKey("ARG_FAVORITE")) {
            onRemove((FavoriteItem) event.getArguments().get("ARG_FAVORITE"));
        } else if (event.getReqId() == USSDFavoritesAdapter.CONF_REQ_EXECUTE_COMMAND) {
            AppTools.sendUSSDRequest(getActivity(), event.getArguments().getString("ARG_COMMAND"));
        }
    }

    private void onRemove(@Nullable final FavoriteItem item) {
        if(item != null) {
            RealmUtils.safeTransaction(getActivity(), "ussd_favorites.realm", new RealmUtils.TransactionListener() {
                @Override
                public void makeTransaction(Realm realm) {
                    // Removes every favorite that matches both timestamp and name, with no userId
                    // filter; a null item was already skipped above.
                    realm.where(RealmUSSDFavorite.class)
                            .equalTo("timestamp", item.getTimestamp())
                            .equalTo("name", item.getName())
                            .findAll()
                            .clear();
                }
            });
        }
    }
}
