/*
 * Drives a registration form: it validates what the user entered, sends it through a SpiceManager
 * request, and closes the screen on success or when the user is already registered. onStart
 * registers with the default EventBus, runs init once, and starts loading the cluster list. onStop
 * unregisters, so the two calls must be paired. The cluster list is requested only while the
 * SpiceManager is started and until one load has succeeded. An OnCancelLoadingEvent posted on the
 * bus also closes the screen.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnCancelLoadingEvent;
import com.zalnovia.mkios.domain.jabber.ClusterId;
import com.zalnovia.mkios.domain.jabber.JBRegResponse;
import com.zalnovia.mkios.domain.jabber.JBRegistrationData;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.jabber.GetClusterIDsRequest;
import com.zalnovia.mkios.network.jabber.JBRegisterRequest;
import com.zalnovia.mkios.tools.AppTools;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBRegistrationPresenter {
    @NotNull
    private final RegistrationView mView;

    @NotNull
    private final Context mContext;

    @NotNull
    private final SpiceManager mSpiceManager;

    /**
     * Set by init; onStart skips init once this is true, so a restarted screen is not reset to an
     * empty cluster list that would not be fetched again.
     */
    private boolean mHasBeenInit;
    /**
     * Set only in the success callback, so each onStart requests the list again until a load
     * succeeds.
     */
    private boolean mClusterIDsLoaded;

    public JBRegistrationPresenter(@NotNull Context context, @NotNull RegistrationView view, @NotNull SpiceManager spiceManager) {
        mView = view;
        mContext = context;
        mSpiceManager = spiceManager;
    }

    public void init() {
        // The view starts with an empty cluster list and the "Cluster" type selected with clusters
        // visible; the real IDs arrive later from loadClusterIDs.
        mView.updateClusters(new ArrayList<ClusterId>());
        mView.showTrxType("Cluster");
        mView.showClusters(true);
        mHasBeenInit = true;
    }

    public void onStart() {
        EventBus.getDefault().register(this);
        if (!mHasBeenInit) {
            init();
        }
        // An already registered user gets closeScreen here, but the cluster load on the next line
        // still runs.
        if (JBRegHelper.isUserRegistered(mContext)) {
            mView.closeScreen();
        }
        loadClusterIDs();
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    public void onTypeSelected(@NotNull String trxType) {
        // The comparison ignores case, so "cluster" also shows the list; any other type hides it.
        mView.showClusters("Cluster".equalsIgnoreCase(trxType));
    }

    public void submit(@NotNull JBRegistrationData requestData) {
        if (checkRequestParams(requestData)) {
            // Only a request that passed validation gets here; for type "All" in any case, the
            // cluster ID is replaced with ClusterId.ALL whatever the user picked.
            if ("All".equalsIgnoreCase(requestData.getTrxType())) {
                requestData.setClusterId(ClusterId.ALL);
            }
            makeRequest(requestData);
        }
    }

    private boolean checkRequestParams(@NotNull JBRegistrationData requestData) {
        boolean checkPassed;

        String errorMessage = checkForErrors(requestData);
        // checkForErrors returns null when every check passes, and isEmpty treats null as empty,
        // so null means the request may be sent.
        checkPassed = TextUtils.isEmpty(errorMessage);
        if (!checkPassed) {
            mView.showToast(errorMessage, Toast.LENGTH_SHORT);
        }
        return checkPassed;
    }

    @Nullable
    private String checkForErrors(@NotNull JBRegistrationData requestData) {
        String errorMessage = null;

        // Checks run in order and only the first failure is reported. For example, an empty name
        // together with a malformed e-mail yields only the mandatory_fields message.
        if (TextUtils.isEmpty(requestData.getRSNumber()) ||
                TextUtils.isEmpty(requestData.getName()) ||
                TextUtils.isEmpty(requestData.getConractPhone()) ||
                TextUtils.isEmpty(requestData.getEMail()) ||
                TextUtils.isEmpty(requestData.getPinCode())) {
            errorMessage = mContext.getString(R.string.mandatory_fields);
        } else if (!AppTools.checkEmail(requestData.getEMail())) {
            errorMessage = mContext.getString(R.string.email_wrong_format);
        } else if ("Cluster".equals(requestData.getTrxType()) && TextUtils.isEmpty(requestData.getClusterId())) {
            errorMessage = mContext.getString(R.string.error_cluster_id);
        }
        return errorMessage;
    }

    private void makeRequest(@NotNull JBRegistrationData requestData) {
        // The listener's hideLoader turns this off again with the same second argument, false.
        mView.showProgress(true, false);
        mSpiceManager.execute(new JBRegisterRequest(mContext, requestData), new AbstractRequestListener<JBRegResponse>(mContext) {
            @Override
            protected void showError(@NonNull String message) {
                mView.showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            protected void hideLoader() {
                mView.showProgress(false, false);
            }

            @Override
            public void onRequestSuccess(JBRegResponse result) {
                // On success the screen closes; the content of the response is not read.
                mView.closeScreen();
            }
        });
    }

    private void loadClusterIDs() {
        // When a load has already succeeded or the manager is not started, nothing is requested
        // and no progress is shown.
        if (!mClusterIDsLoaded && mSpiceManager.isStarted()) {
            mView.showProgress(true, true);
            mSpiceManager.execute(new GetClusterIDsRequest(mContext), new AbstractRequestListener<ClusterId.List>(mContext) {
                @Override
                protected void showError(@NonNull String message) {
                    mView.showToast(message, Toast.LENGTH_SHORT);
                }

                @Override
                protected void onRequestCancelled() {
                    mView.closeScreen();
                }

                @Override
                protected void hideLoader() {
                    mView.showProgress(false, true);
                }

                // After the base listener's handling, a failed load closes the screen, just as a
                // cancelled one does.
                @Override
                public void onRequestFailure(SpiceException ex) {
                    super.onRequestFailure(ex);
                    mView.closeScreen();
                }

                @Override
                public void onRequestSuccess(ClusterId.List result) {
                    super.onRequestSuccess(result);
                    mClusterIDsLoaded = true;
                    // The entry returned by ClusterId.getAllClusterID() is taken out before
                    // display, so it is not offered as a selectable cluster.
                    result.remove(ClusterId.getAllClusterID());
                    mView.updateClusters(result);
                }
            });
        }
    }

    /**
     * EventBus delivers posted OnCancelLoadingEvents here only between onStart and onStop, while
     * this presenter is registered.
     */
    public void onEvent(@NotNull OnCancelLoadingEvent event) {
        mView.closeScreen();
    }
}
