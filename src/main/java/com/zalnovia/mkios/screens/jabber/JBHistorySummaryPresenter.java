/*
 * Loads the transaction summaries over the network and drives a JBHistorySummaryView. attach must
 * be called before onStart. onStart either redisplays the cached list or starts a request, then
 * registers on EventBus so tapped rows open the detailed history. Each successful result replaces
 * the cache, which survives stop and start, and a failure keeps whatever was shown before.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.event.OnTrxLogDateEvent;
import com.zalnovia.mkios.domain.jabber.HistorySummary;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.jabber.GetHistorySummaryRequest;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JBHistorySummaryPresenter {

    @NotNull
    private List<HistorySummary> mLoadedData = new ArrayList<>();

    @NotNull
    private final JBHistorySummaryView mView;
    @NotNull
    private Context mContext;
    @NotNull
    private SpiceManager mSpiceManager;
    private boolean mHasAttached;

    public JBHistorySummaryPresenter(@NotNull JBHistorySummaryView view) {
        mView = view;
    }

    public void attach(@NotNull Context context, @NotNull SpiceManager spiceManager) {
        mContext = context;
        mSpiceManager = spiceManager;
        mHasAttached = true;
    }

    public void onStart() {
        if (!mHasAttached) {
            throw new RuntimeException("Presenter has not attached yet.");
        }
        // With cached data, the list is redrawn without loading. Otherwise stale empty and error
        // states are cleared before a fresh request.
        if (!mLoadedData.isEmpty()) {
            mView.showProgress(false);
            onDataLoaded();
        } else {
            mView.showEmpty(false);
            mView.showLoadHistoryError(false, false);
            onRefresh();
        }
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    public void onRefresh() {
        mView.showProgress(true);
        GetHistorySummaryRequest request = new GetHistorySummaryRequest(mContext);
        mSpiceManager.execute(request, new AbstractRequestListener<HistorySummary.List>(mContext) {
            @Override
            protected void showError(@NonNull String errorMessage) {
                onError();
            }

            @Override
            protected void hideLoader() {
                mView.showProgress(false);
            }

            @Override
            public void onRequestSuccess(HistorySummary.List result) {
                super.onRequestSuccess(result);
                // Replaced as a whole, so an empty result makes onDataLoaded show the empty text.
                mLoadedData.clear();
                mLoadedData.addAll(result);
                onDataLoaded();
            }
        });
    }

    private void onDataLoaded() {
        mView.showLoadHistoryError(false, false);
        mView.showItems(mLoadedData);
        mView.showEmpty(mLoadedData.isEmpty());
    }

    /**
     * Keeps the cached list visible. The error becomes a toast when items are shown and appears
     * inline when the list is empty; for example, a first load that fails gives
     * showLoadHistoryError(true, false).
     */
    private void onError() {
        mView.showEmpty(false);
        mView.showItems(mLoadedData);
        mView.showLoadHistoryError(true, !mLoadedData.isEmpty());
    }

    /**
     * EventBus calls this for each posted OnTrxLogDateEvent while the presenter is registered. It
     * opens the detailed history for the summary's origin date.
     */
    public void onEvent(@NotNull OnTrxLogDateEvent event) {
        mView.openScreen(JBHistoryActivity.createIntent(mContext, event.getSummary().getOriginDate()));
    }
}
