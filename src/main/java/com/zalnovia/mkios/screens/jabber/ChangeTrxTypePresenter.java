/*
 * Holds the logic of the change-type dialog and applies the user's choice to one transaction
 * record. init fills the view from the record's current type and cluster ID. submit validates the
 * choice and writes type and cluster ID into the same JBTrxData instance passed to the
 * constructor. It then sends that instance with UpdatePricesRequest. On success the view is closed
 * and OnTrxDataUpdatedEvent carrying the server's result is posted to the EventBus.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTrxDataUpdatedEvent;
import com.zalnovia.mkios.domain.jabber.ClusterId;
import com.zalnovia.mkios.domain.jabber.JBTrxData;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.jabber.UpdatePricesRequest;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

public class ChangeTrxTypePresenter {
    @NotNull
    private final Context mContext;
    @NotNull
    private final ChangeTrxTypeView mView;
    @NotNull
    private final SpiceManager mSpiceManager;
    @NotNull
    private final ClusterId.List mClusterIds;
    @NotNull
    private final JBTrxData mTrxData;

    /**
     * Set at the end of init, so onStart fills the view only once for each presenter instance.
     */
    private boolean mHasBeenInit;

    public ChangeTrxTypePresenter(@NotNull Context context, @NotNull ChangeTrxTypeView view, @NotNull SpiceManager spiceManager, @NotNull ClusterId.List clusterIds, @NotNull JBTrxData trxData) {
        mContext = context;
        mView = view;
        mSpiceManager = spiceManager;
        mClusterIds = clusterIds;
        mTrxData = trxData;
    }

    public void init() {
        // Looks the ID up through a fresh ClusterId, so the match depends on ClusterId equality.
        // If the record's ID is not among three entries, index 0 is used. With an empty list the
        // index stays -1.
        int clusterIdIndex = mClusterIds.indexOf(new ClusterId(mTrxData.getClusterId()));
        if (clusterIdIndex < 0) {
            if (!mClusterIds.isEmpty()) clusterIdIndex = 0;
        }

        mView.setupClusterIDs(mClusterIds, clusterIdIndex);
        mView.showTrxType(mTrxData.getType());
        // The spinner is shown only for type "Cluster", ignoring case; any other type hides it.
        mView.showClusters("Cluster".equalsIgnoreCase(mTrxData.getType()));

        mHasBeenInit = true;
    }

    public void onStart() {
        if (!mHasBeenInit) {
            init();
        }
    }

    public void onTypeSelected(@NotNull String type) {
        mView.showClusters("Cluster".equalsIgnoreCase(type));
    }

    public void submit(@NotNull String type, @NotNull String clusterId) {
        // The comparison here is case-sensitive, but the dialog always passes exactly "All" or
        // "Cluster".
        if ("Cluster".equals(type) && TextUtils.isEmpty(clusterId)) {
            mView.showToast(mContext.getString(R.string.error_cluster_id), Toast.LENGTH_SHORT);
        } else {
            if ("All".equalsIgnoreCase(type)) {
                // For "All" the spinner's ID is ignored and replaced by ClusterId.ALL.
                clusterId = ClusterId.ALL;
            }
            // The shared record is changed before the request is sent, so it keeps the new values
            // even if the request then fails.
            mTrxData.setType(type);
            mTrxData.setClusterId(clusterId);
            makeRequest(mTrxData);
        }
    }

    private void makeRequest(@NotNull final JBTrxData trxData) {
        mView.showProgress(true);
        // Errors become short toasts, and hideLoader is routed to the view's progress. On success
        // the dialog closes first and the event is posted afterwards.
        mSpiceManager.execute(new UpdatePricesRequest(mContext, trxData), new AbstractRequestListener<JBTrxData>(mContext) {
            @Override
            protected void showError(@NonNull String errorMessage) {
                mView.showToast(errorMessage, Toast.LENGTH_SHORT);
            }

            @Override
            protected void hideLoader() {
                mView.showProgress(false);
            }

            @Override
            public void onRequestSuccess(JBTrxData result) {
                super.onRequestSuccess(result);
                mView.closeScreen();
                EventBus.getDefault().post(new OnTrxDataUpdatedEvent(result));
            }
        });
    }
}
