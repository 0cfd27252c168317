/*
 * Abstract screen listing past transactions from the "history.realm" Realm, with the query
 * supplied by the subclass through getItems. The Realm lives from onAttach to onDetach. A change
 * listener registered between onResume and onPause rebuilds the adapter on each change. The empty
 * message and the list swap visibility depending on whether the query returned rows.
 */
package com.zalnovia.mkios.screens.history;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.HistoryAdapter;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.decorator.HistoryDividerItemDecoration;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.List;

/**
 * Common history screen.
 */
public abstract class HistoryFragment extends GeneralFragment implements RealmChangeListener {

    private View         mEmptyView;
    private Realm        mRealm;
    private RecyclerView mRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opened per attachment and closed in onDetach, so getItems always receives an open
        // instance.
        mRealm = Realm.getInstance(context, "history.realm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.tv_history_empty);
        mRecyclerView   = (RecyclerView) view.findViewById(R.id.rv_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new HistoryDividerItemDecoration(getActivity()));
        // The screen starts with the empty message showing and the list hidden until the first
        // onChange.
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        mRealm.addChangeListener(this);
        // The data is loaded immediately because the listener reports only later changes.
        onChange();

    }

    @Override
    public void onPause() {
        // While paused, changes are not shown. They appear through the onChange call in the next
        // onResume.
        mRealm.removeChangeListener(this);
        super.onPause();
    }

    @Override
    public void onDetach() {
        // The adapter is cleared before the Realm it reads from is closed.
        mRecyclerView.setAdapter(null);
        mRealm.close();
        super.onDetach();
    }

    @Override
    public void onChange() {
        final List<RealmHistoryItem> items = getItems(mRealm);
        final boolean                        hasItems = !items.isEmpty();
        mEmptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        // The empty view and the list are toggled together, so exactly one of them is visible. For
        // example, zero rows shows the message and hides the list.
        mRecyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        mRecyclerView.setAdapter(new HistoryAdapter(getGeneralActivity(), items));
    }

    /**
     * Loads type depending items.
     * @param realm realm provider
     * @return typed transactions
     */
    protected abstract List<RealmHistoryItem> getItems(@NonNull Realm realm);

}
