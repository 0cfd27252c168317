/*
 * Drives a split-bill history detail screen. It loads the bill's details through the interactor,
 * caches the latest result, and lets the user change a friend item's status after a confirmation.
 * A status change goes from item press to action dialog, then onSBActionSelected packs the item id
 * and action into a Bundle, then a confirmation dialog, then an OnConfirmEvent from the event bus,
 * then the update request. Loading and updating share one subscription field, so starting either
 * one cancels whichever is running. The view is a stub outside onAttach and onDetach.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.IHistoryDetailsInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.splitbill.SBAction;
import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryChangeStatusResult;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryDetailsUI;
import com.zalnovia.mkios.screens.splitbill.view.IHistoryDetailView;
import com.zalnovia.mkios.tools.IEventBus;
import com.zalnovia.mkios.update.Sequence;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class HistoryDetailPresenter implements IChangeStatusPressed {
    /**
     * Tags this presenter's confirmation dialog so onEvent can ignore confirmations raised for
     * other request ids. It is taken from Sequence once, when the class is initialised.
     */
    public static final int REQ_CONF_CHANGE_STATUS = Sequence.get().nextInt();
    public static final String ARG_ITEM_ID = "ARG_ITEM_ID";
    public static final String ARG_SELECTED_ACTION = "ARG_SELECTED_ACTION";

    @NonNull
    private final String mSplitBillId;
    @NonNull
    private Context mContext;
    @NonNull
    private IHistoryDetailsInteractor mInteractor;
    @NonNull
    private IRxSchedulers mRxSchedulers;
    @NonNull
    private IEventBus mEventBus;
    @Nullable
    private Subscription mDetailsSubscription;
    /**
     * Filled by both loads and status updates and kept across detach. On reattach it is shown
     * without reloading, and it decides whether a load error is shown full screen or as a toast.
     */
    @Nullable
    private SBHistoryDetailsUI mLoadedData;
    /**
     * Starts as the stub, so calls before onAttach or after onDetach never go to a null view.
     */
    @NonNull
    private IHistoryDetailView mView = IHistoryDetailView.STUB;

    /**
     * Set on each status-button press and read when the action is chosen. A later press overwrites
     * it.
     */
    @Nullable
    private String mSelectedItemId;

    public HistoryDetailPresenter(@NonNull Context context,
                                  @NonNull String splitBillId,
                                  @NonNull IHistoryDetailsInteractor interactor,
                                  @NonNull IRxSchedulers rxSchedulers,
                                  @NonNull IEventBus eventBus) {
        mSplitBillId = splitBillId;
        mContext = context;
        mInteractor = interactor;
        mRxSchedulers = rxSchedulers;
        mEventBus = eventBus;
    }

    public void onAttach(@NonNull IHistoryDetailView view) {
        mView = view;

        boolean hasData = mLoadedData != null;
        mView.showContent(hasData);
        if (hasData) {
            mView.onUpdateHistoryDetails(mLoadedData);
        } else {
            // A load is made only when nothing is cached; otherwise the cached details are shown
            // and the data is not refreshed.
            loadHistoryDetails();
        }

        // Registered after the view is set, so confirmation events only reach an attached
        // presenter.
        mEventBus.register(this);
    }

    public void onDetach() {
        mEventBus.unregister(this);

        mView = IHistoryDetailView.STUB;

        // This also cancels a status update still in flight, because it uses the same
        // subscription.
        stopLoadHistoryDetails();
    }

    public void onRefreshData() {
        loadHistoryDetails();
    }

    public void onBackButtonPressed() {
        mView.onCloseScreen();
    }

    @Override
    public void onChangeStatusPressed(@NonNull SBHistoryDetailsUI.Item item) {
        mSelectedItemId = item.getId();

        mView.showActionDialog(getListOfSBActions(item));
    }

    public void onSBActionSelected(@NonNull SBAction selectedAction) {
        // save data into bundle
        Bundle data = new Bundle();
        data.putString(ARG_ITEM_ID, mSelectedItemId);
        data.putSerializable(ARG_SELECTED_ACTION, selectedAction);

        // ask confirmation
        String message = mContext.getResources().getString(R.string.msg_conf_sb_change_item_status);
        mView.showConfDialog(message, REQ_CONF_CHANGE_STATUS, data);
    }

    public void onEvent(@NonNull final OnConfirmEvent event) {
        // Example: PAID chosen for item "7" gives a Bundle holding "7" and PAID. The confirmed
        // event maps this to "Paid" and calls updateHistoryStatus(billId, "7", "Paid").
        if (event.isHasConfirmed() && event.getData() != null) {
            if (event.getRequestId() == REQ_CONF_CHANGE_STATUS) {
                String itemId = event.getData().getString(ARG_ITEM_ID);
                SBAction sbAction = (SBAction) event.getData().getSerializable(ARG_SELECTED_ACTION);
                @SBStatus String newStatus = getStatusFromStatusesListMenu(sbAction);

                // An unknown or missing action maps to "", and that ends here, as does a missing
                // item id.
                if (itemId != null && !"".equals(newStatus)) {
                    changeHistoryDetailsStatus(itemId, newStatus);
                }
            }
        }
    }

    private void loadHistoryDetails() {
        // Cancels any earlier request first, so repeated refreshes replace each other instead of
        // stacking.
        stopLoadHistoryDetails();

        mDetailsSubscription = mInteractor.getHistoryDetails(mSplitBillId)
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())

                .doOnSubscribe(() -> mView.showProgress(true))
                .doOnNext(historyDetailsUI -> mLoadedData = historyDetailsUI)

                .subscribe(historyDetailsUI -> {
                            // The cache is already set by doOnNext at this point. Progress is not
                            // hidden here, only on completion or error.
                            mView.hideError();
                            mView.showContent(true);
                            mView.onUpdateHistoryDetails(historyDetailsUI);
                        },
                        throwable -> {
                            mView.showProgress(false);
                            String errorMessage = mContext.getString(R.string.msg_error_loading);
                            // The error path reads the cache to decide whether to replace the
                            // content with an error or keep it and show a toast.
                            if (mLoadedData == null) {
                                // no data loaded, show error message
                                mView.showError(errorMessage);
                                mView.showContent(false);
                            } else {
                                // there are some data, show toast
                                mView.hideError();
                                mView.showToast(errorMessage, 1);
                            }
                        },
                        () -> mView.showProgress(false));
    }

    private void changeHistoryDetailsStatus(@NonNull String itemId, @SBStatus @NonNull String newStatus) {
        // Cancels a running load, so the cache is changed only by this update's result.
        stopLoadHistoryDetails();

        mDetailsSubscription = mInteractor.updateHistoryStatus(mSplitBillId, itemId, newStatus)
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())

                .doOnSubscribe(() -> mView.showLoaderDialog(false))
                .doOnNext(result -> mLoadedData = result.getDetailsUI())

                .subscribe(result -> {
                            mView.onUpdateHistoryDetails(result.getDetailsUI());
                            // Hands the updated split bill back to the view as the screen's
                            // result.
                            mView.setFinishResult(result.getSplitBill());
                        },
                        throwable -> {
                            mView.hideLoaderDialog();
                            // The alert shows the throwable's own message, with no string
                            // resource.
                            mView.showAlertMessage(throwable.getMessage());
                        },
                        () -> mView.hideLoaderDialog());
    }

    private void stopLoadHistoryDetails() {
        if (mDetailsSubscription != null && !mDetailsSubscription.isUnsubscribed()) {
            mDetailsSubscription.unsubscribe();
        }
    }

    @NonNull
    private List<SBAction> getListOfSBActions(@NonNull SBHistoryDetailsUI.Item item) {
        // The capacity is the enum's size, an upper bound on the actions added.
        List<SBAction> actions = new ArrayList<>(SBAction.values().length);

        // "Denied" items are offered RE_BILL and then PAID; every other status gets only PAID.
        if ("Denied".equals(item.getStatus())) {
            actions.add(SBAction.RE_BILL);
        }

        actions.add(SBAction.PAID);

        return actions;
    }

    @NonNull
    @SBStatus
    private String getStatusFromStatusesListMenu(@Nullable SBAction sbAction) {
        // RE_BILL maps to "Unpaid" and PAID to "Paid". Null, which occurs when the Bundle holds no
        // action, and any other action map to "".
        return sbAction == null ? "" :
                sbAction == SBAction.RE_BILL ? "Unpaid" :
                        sbAction == SBAction.PAID ? "Paid" : "";
    }
}
