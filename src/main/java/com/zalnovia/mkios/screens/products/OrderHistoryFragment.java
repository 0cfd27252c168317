/*
 * Lists stored orders from the "orders.realm" database and, on first display, refreshes each
 * order's status from the server one request at a time. onActivityCreated queries all orders,
 * either restores the saved State or fills it with their ids, and binds the list adapter. onStart
 * shows a loader and checks the first pending id. Each success removes that id and requests the
 * next, and the last one marks loading done. State is serialized on save, so a chain cut off by
 * recreation resumes from the first remaining id. Tapping a row opens the details dialog for that
 * order.
 */
package com.zalnovia.mkios.screens.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.products.OrderStatusMessage;
import com.zalnovia.mkios.domain.products.RealmSubmitOrder;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.products.CheckStatusRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.StatUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderHistoryFragment extends GeneralFragment implements AdapterView.OnItemClickListener {
    private static final String ARG_STATE = "state";

    /**
     * Opened in onAttach and closed in onDetach; the results handed to the adapter come from it.
     */
    private Realm mRealm;
    private ListView mListView;
    private OrderHistoryAdapter mAdapter;

    private State mState = new State();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRealm = Realm.getInstance(activity, "orders.realm");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_orders_history, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(android.R.id.list);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RealmResults<RealmSubmitOrder> orders = mRealm.where(RealmSubmitOrder.class).findAll();

        if (savedInstanceState != null) {
            // Restoring replaces the whole State, keeping both the remaining ids and the loaded
            // flag.
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        } else {
            mState.mOrdersIds.clear();
            for (RealmSubmitOrder order : orders) {
                mState.mOrdersIds.add(order.getOrderId());
            }
            // With no stored orders there is nothing to check, so loading counts as done and
            // onStart shows no loader.
            mState.mHasLoaded = mState.mOrdersIds.isEmpty();
        }

        mAdapter = new OrderHistoryAdapter(getActivity(), orders);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: pending ids [A, B, C] check A, then B, then C one after another; after C the
        // list is empty and mHasLoaded turns true.
        if (!mState.mHasLoaded && !mState.mOrdersIds.isEmpty()) {
            showLoader(null);
            checkStatus(mState.mOrdersIds.get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        mListView.setOnItemClickListener(null);
        super.onPause();
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_STATE, mState);
    }

    private void checkStatus(final String orderId) {
        getSpiceManager().execute(new CheckStatusRequest(getActivity(), orderId),
                new SimpleRequestListener<OrderStatusMessage>(getGeneralActivity()) {
                    @Override
                    public void onRequestSuccess(OrderStatusMessage result) {
                        // Removes by value, so the id that just succeeded leaves the list whatever
                        // its position.
                        mState.mOrdersIds.remove(orderId);
                        if (mState.mOrdersIds.isEmpty()) {
                            mState.mHasLoaded = true;
                            // The base listener's success handling runs only once, after the last
                            // order's status comes back.
                            super.onRequestSuccess(result);
                        } else {
                            checkStatus(mState.mOrdersIds.get(0));
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RealmSubmitOrder order = mAdapter.getItem(position);
        OrderHistoryDetailsDialog.showDialog(getFragmentManager(), order.getOrderId());
        StatUtils.logEvent(getString(R.string.stat_sp_open_order_details));
    }

    /**
     * Serializable so it can be stored in the saved-instance bundle under ARG_STATE.
     */
    private static class State implements Serializable {
        private ArrayList<String> mOrdersIds = new ArrayList<>();
        private boolean mHasLoaded;
    }
}
