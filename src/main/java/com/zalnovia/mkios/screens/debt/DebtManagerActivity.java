/*
 * Shows the user's debts from a local Realm database and keeps them in step with the server. A
 * network request fetches the debt list, and its success handler replaces every stored debt inside
 * one transaction; the Realm change listener then rebuilds the shared item list that the adapter
 * displays. Mark and remove actions arrive from the adapter as Otto bus events while the screen is
 * resumed, go to the server, and on success start a fresh fetch. The Realm opened in onCreate is
 * closed in onDestroy.
 */
package com.zalnovia.mkios.screens.debt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.debt.DebtItem;
import com.zalnovia.mkios.domain.debt.RealmDebtItem;
import com.zalnovia.mkios.domain.otto.MarkDebtItemEvent;
import com.zalnovia.mkios.domain.otto.RemoveDebtItemEvent;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.debt.GetDebtDataRequest;
import com.zalnovia.mkios.network.debt.MarkPaidRequest;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.OttoBus;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DebtManagerActivity extends GeneralActivity implements RealmChangeListener {
    /**
     * The same list object the adapter holds, so onChange edits it in place and notifies the
     * adapter instead of replacing it.
     */
    private List<RealmDebtItem> mItems = new ArrayList<>();
    private DebtItemsAdapter mAdapter;
    private Realm mRealm;
    /**
     * Set only after a fetch succeeds, so onStart fetches once per activity instance and tries
     * again after a failure.
     */
    private boolean mDataHasLoaded;
    private DebtLoaderCallback mLoaderCallback = new DebtLoaderCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debt_manager_layout);
        getSupportActionBar().setTitle(R.string.debt_management);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setAdapter(mAdapter = new DebtItemsAdapter(this, mItems));
        mRealm = Realm.getInstance(this, "debtdata_0.76.realm");
    }

    @Override
    public void onStart() {
        super.onStart();
        if ( !mDataHasLoaded ) {
            showLoader(null);
            updateDebtItems();
        }
    }

    private void updateDebtItems() {
        getSpiceManager().execute(new GetDebtDataRequest(this), mLoaderCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes at once because no listener was attached to catch Realm changes made while
        // paused.
        onChange();
        mRealm.addChangeListener(this);
        OttoBus.get().register(this);
    }

    @Override
    protected void onPause() {
        mRealm.removeChangeListener(this);
        OttoBus.get().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mRealm.close();
        super.onDestroy();
    }

    @Override
    public void onChange() {
        mItems.clear();
        // Reloads every stored debt, then orders them with the item comparator.
        mItems.addAll(mRealm.where(RealmDebtItem.class).findAll());
        Collections.sort(mItems, new RealmDebtItem.ComparatorImpl());
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void removeDebtItem(final RemoveDebtItemEvent event) {
        // Removal asks for confirmation first, while marking in markDebtItem goes straight to the
        // server.
        new AlertDialog.Builder(this)
                .setMessage(R.string.remove_debt_confirmation)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executePaidRequest(event.getDebtItem(), true);
                    }
                }).create().show();
    }

    @Subscribe
    public void markDebtItem(final MarkDebtItemEvent event) {
        executePaidRequest(event.getDebtItem(), false);
    }

    public void executePaidRequest(RealmDebtItem item, boolean isRemove) {
        showLoader(null);
        // Sends the item's current paid flag with the remove flag; on success it shows the
        // server's message and fetches the list again so the database reflects the change.
        getSpiceManager().execute(new MarkPaidRequest(this, item.getId(), item.isAlreadyPaid(), isRemove), new SimpleRequestListener<SuccessMessage>(this) {

            @Override
            public void onRequestSuccess(SuccessMessage result) {
                Toast.makeText(DebtManagerActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                updateDebtItems();
            }
        });
    }

    private class DebtLoaderCallback implements RequestListener<DebtItem.List> {
        @Override
        public void onRequestFailure(SpiceException exception) {
            // Leaves mDataHasLoaded false, so the next onStart tries again.
            hideLoader();
        }

        @Override
        public void onRequestSuccess(DebtItem.List result) {
            hideLoader();
            mDataHasLoaded = true;
            mRealm.beginTransaction();
            // Deleting all stored debts before inserting the fetched ones makes the database match
            // the server list and drops debts it no longer returns; the commit notifies the change
            // listener, which refreshes the list while resumed.
            mRealm.allObjects(RealmDebtItem.class).clear();
            for (DebtItem item : result) {
                item.getRealmObject(mRealm);
            }
            mRealm.commitTransaction();
        }
    }
}
