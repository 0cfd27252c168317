/*
 * Loads the transaction log history for an optional date filter and caches it in mLoadedData, so a
 * restart redisplays the cached rows instead of reloading. attach must be called before onStart,
 * which throws otherwise. onStart then either shows the cache or clears the views and requests
 * data. Between onStart and onStop the presenter is registered on EventBus and handles confirm
 * taps and OnTrxLogChangedEvent updates. Each successful load or change ends in onDataLoaded,
 * which resets all view states and recomputes the total.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTrxLogChangedEvent;
import com.zalnovia.mkios.domain.event.OnTrxLogConfirmEvent;
import com.zalnovia.mkios.domain.jabber.JBHistory;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.jabber.GetHistoryRequest;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JBHistoryPresenter {

    /**
     * Set only by attach. onStart checks it, because onRefresh needs the spice manager stored
     * there.
     */
    private boolean mHasAttached;
    @NotNull
    private SpiceManager mSpiceManager;
    @NotNull
    private Context mContext;

    @Nullable
    private String mFilterDate;

    @NotNull
    private List<JBHistory> mLoadedData = new ArrayList<>();

    @NotNull
    private final JBHistoryView mView;

    public JBHistoryPresenter(@NotNull Context context, @NotNull JBHistoryView view) {
        mView = view;
        mContext = context;
    }

    public void attach(@NotNull SpiceManager spiceManager, @Nullable String filterDate) {
        mSpiceManager = spiceManager;
        mHasAttached = true;

        mFilterDate = filterDate;
        String title = mContext.getString(R.string.jb_trx_log_history);
        if (!TextUtils.isEmpty(filterDate)) {
            title = String.format("%s (%s)", title, filterDate);
        }
        mView.showTitle(title);
    }

    public void onStart() {
        if (!mHasAttached) throw new RuntimeException("Presenter has not attached yet.");

        // With cached rows, no request is made: progress is hidden and the rows are shown again.
        // Only a swipe fetches fresh data.
        if (!mLoadedData.isEmpty()) {
            mView.showProgress(false);
            onDataLoaded();
        } else {
            // On a first load every state view is hidden before the request, so nothing stale
            // shows under the progress indicator.
            mView.showEmpty(false);
            mView.showTotalSum(false);
            mView.showLoadHistoryError(false, false);

            onRefresh();
        }

        // Registration happens after loading starts, and events posted before this point are not
        // received.
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    public void onRefresh() {
        mView.showProgress(true);
        // Failures go to onError through showError. Success replaces the whole cache with the
        // result.
        mSpiceManager.execute(new GetHistoryRequest(mContext, mFilterDate), new AbstractRequestListener<JBHistory.List>(mContext) {
            @Override
            protected void showError(@NonNull String errorMessage) {
                onError();
            }

            @Override
            protected void hideLoader() {
                mView.showProgress(false);
            }

            @Override
            public void onRequestSuccess(JBHistory.List result) {
                super.onRequestSuccess(result);

                mLoadedData.clear();
                mLoadedData.addAll(result);
                onDataLoaded();
            }
        });
    }

    public void onEvent(@NotNull OnTrxLogConfirmEvent event) {
        mView.showConfirmationDialog(event.getHistory());
    }

    /**
     * Each changed entry that equals a cached one replaces it at the same position, so row order
     * is kept. Entries not in the cache are ignored. For example, a change list of two entries
     * with one match makes one replacement, and the view is refreshed either way.
     */
    public void onEvent(@NotNull OnTrxLogChangedEvent event) {
        for (JBHistory history : event.getHistoryList()) {
            int index = mLoadedData.indexOf(history);
            if (index >= 0) {
                mLoadedData.remove(index);
                mLoadedData.add(index, history);
            }
        }

        onDataLoaded();
    }

    private void onDataLoaded() {
        mView.showLoadHistoryError(false, false);
        mView.showItems(mLoadedData);
        mView.showEmpty(mLoadedData.isEmpty());
        mView.showTotalSum(!mLoadedData.isEmpty());

        // Only "Success" and "SuccessPaid" prices count, compared case-sensitively. For example,
        // 10000 Success, 5000 Pending and 20000 SuccessPaid give 30000.
        int totalSum = 0;
        for (JBHistory jbHistory : mLoadedData) {
            if ("Success".equals(jbHistory.getStatus()) || "SuccessPaid".equals(jbHistory.getStatus())) {
                totalSum += jbHistory.getPrice();
            }
        }
        mView.setTotalSum(totalSum);
    }

    /**
     * Keeps the old rows visible and hides the empty view. The error appears as a toast when rows
     * remain, and inline when there are none.
     */
    private void onError() {
        mView.showEmpty(false);
        mView.showTotalSum(!mLoadedData.isEmpty());
        mView.showItems(mLoadedData);
        mView.showLoadHistoryError(true, !mLoadedData.isEmpty());
    }

}
