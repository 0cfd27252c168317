/*
 * Abstract screen listing the current user's saved favorites for one transaction type, which the
 * subclass chooses. Favorites are read from the "favorites.realm" Realm and filtered by the user
 * id from preferences. The Realm is opened in onAttach and closed in onDetach. The change listener
 * is active only between onResume and onPause, and every change rebuilds the adapter. A remove
 * request from the adapter opens a confirmation dialog, and the confirmation comes back through
 * onEvent, which deletes the matching rows inside a transaction.
 */
package com.zalnovia.mkios.screens.history;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.FavoriteAdapter;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.RealmUtils;
import com.zalnovia.mkios.update.Sequence;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.List;

/**
 * Common favorites screen.
 */
public abstract class FavoritesFragment extends GeneralFragment implements RealmChangeListener, FavoriteAdapter.OnActionListener {

    /**
     * Taken once when the class loads. onEvent compares incoming confirmations against it to pick
     * out the ones this screen asked for.
     */
    private static final int REQ_REMOVE_FAV =  Sequence.get().nextInt();

    /**
     * Bundle key that carries the favorite's timestamp through the confirmation dialog and back to
     * onEvent.
     */
    private static final String ARG_FAV_TIMESTAMP = "ARG_FAV_TIMESTAMP";
    private View         mEmptyView;
    private Realm        mRealm;
    private RecyclerView mRecyclerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This Realm stays open for the whole attachment. Every query in this class assumes it is
        // called between onAttach and onDetach.
        mRealm = Realm.getInstance(activity, "favorites.realm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.tv_favorites_empty);
        mRecyclerView   = (RecyclerView) view.findViewById(R.id.rv_favorites);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Hidden until the first onChange decides whether the list is empty.
        mEmptyView.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        mRealm.addChangeListener(this);
        // The listener only fires on later changes, so the current data is loaded here straight
        // away.
        onChange();
    }

    @Override
    public void onPause() {
        // No UI updates happen while paused. Anything changed meanwhile is picked up by the
        // onChange call in onResume.
        mRealm.removeChangeListener(this);
        super.onPause();
    }

    @Override
    public void onDetach() {
        // The adapter is dropped before the Realm closes because its items are query results from
        // that instance.
        mRecyclerView.setAdapter(null);
        mRealm.close();
        super.onDetach();
    }

    @Override
    public void onChange() {
        // A new adapter is built on every change, and the empty message shows only when the query
        // returns no rows.
        final List<RealmFavoriteTransaction> items = getItems();
        final boolean                        hasItems = !items.isEmpty();
        mEmptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        mRecyclerView.setAdapter(new FavoriteAdapter(getGeneralActivity(), items, this));
    }

    /**
     * Loads favorites.
     * @return favorite transactions
     */
    @NonNull
    protected List<RealmFavoriteTransaction> getItems() {
        // Matches the current user id and this screen's type, sorted by name.
        return mRealm.where(RealmFavoriteTransaction.class).
                equalTo("userId",PreferenceSettings.from(getActivity()).getRsId()).
                equalTo("type", getTransactionType()).
                findAllSorted("name");
    }

    /**
     * Retrieves saved favorite.
     * @param favoriteTimestamp favorite's timestamp
     * @return favorite or {@code null} if it wasn't found
     */
    @Nullable
    protected RealmFavoriteTransaction getFavorite(final long favoriteTimestamp) {
        // Same filters as getItems plus an exact timestamp. findFirst returns null when nothing
        // matches.
        return mRealm.where(RealmFavoriteTransaction.class).
                equalTo("userId",PreferenceSettings.from(getActivity()).getRsId()).
                equalTo("timestamp", favoriteTimestamp).
                equalTo("type", getTransactionType()).
                findFirst();
    }

    @Override
    public void onRemove(long favoriteTimestamp) {
        // Only the timestamp is handed to the dialog. Nothing is deleted until the user confirms.
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_FAV_TIMESTAMP, favoriteTimestamp);
        ConfirmationDialog.showSingle(getActivity().getSupportFragmentManager(),
                getString(R.string.msg_conf_remove_favorite), REQ_REMOVE_FAV, bundle);
    }

    public void onEvent(OnConfirmEvent event) {
        // Events with another request id, no data, or a declined answer are ignored. Otherwise
        // every favorite matching user, timestamp and type is removed, and the commit triggers
        // onChange while the listener is registered.
        if(   event.getRequestId() == REQ_REMOVE_FAV
                && event.getData() != null && event.isHasConfirmed())
            RealmUtils.safeTransaction(mRealm, realm ->
                realm.where(RealmFavoriteTransaction.class).
                        equalTo("userId", PreferenceSettings.from(getActivity()).getRsId()).
                        equalTo("timestamp", event.getData().getLong(ARG_FAV_TIMESTAMP)).
                        equalTo("type", getTransactionType()).findAll().clear());
    }

    /**
     * @return transaction type
     */
    protected abstract int    getTransactionType();
}
