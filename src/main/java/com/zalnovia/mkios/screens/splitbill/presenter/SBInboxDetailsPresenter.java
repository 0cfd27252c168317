/*
 * Drives the split-bill inbox details screen. onStart attaches the view, registers on the event
 * bus and loads the bill by id, caching it in mLoadedData; onStop puts the stub view back and
 * unregisters. Payment and rejection both need the cached bill and end in changeStatus, which
 * sends the new status and then refreshes the bill, the balance and the finish result. Payment is
 * confirmed in two steps: onSubmitClicked opens a dialog tagged with REQ_CONF_MAKE_PAYMENT, and
 * the matching OnConfirmEvent from the bus starts the "Paid" change. Rx work is subscribed on the
 * io scheduler and observed on the main thread.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.ISBInboxDetailsInteractor;
import com.zalnovia.mkios.di.IRxSchedulers;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.splitbill.SBStatus;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxChangeStatusResult;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxDetailsUI;
import com.zalnovia.mkios.screens.splitbill.view.ISBInboxDetailsView;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.IEventBus;
import com.zalnovia.mkios.tools.MkiosException;
import com.zalnovia.mkios.update.Sequence;

import rx.Observable;

public class SBInboxDetailsPresenter {

    /**
     * Request id taken from Sequence when the class loads, so a confirmation arriving on the
     * shared bus can be matched to this payment dialog.
     */
    public static final int REQ_CONF_MAKE_PAYMENT = Sequence.get().nextInt();

    @NonNull
    private ISBInboxDetailsView mView = ISBInboxDetailsView.STUB;
    @NonNull
    private Context mContext;
    @NonNull
    private ISBInboxDetailsInteractor mInteractor;
    @NonNull
    private final String mBillId;
    @NonNull
    private IEventBus mEventBus;
    @Nullable
    private SBInboxDetailsUI mLoadedData;
    @NonNull
    private IRxSchedulers mRxSchedulers;

    public SBInboxDetailsPresenter(@NonNull Context context,
                                   @NonNull String splitBillId,
                                   @NonNull ISBInboxDetailsInteractor interactor,
                                   @NonNull IEventBus eventBus,
                                   @NonNull IRxSchedulers rxSchedulers) {
        mContext = context;
        mInteractor = interactor;
        mEventBus = eventBus;
        mBillId = splitBillId;
        mRxSchedulers = rxSchedulers;
    }

    public void onStart(@NonNull ISBInboxDetailsView view) {
        mView = view;
        mEventBus.register(this);
        loadSplitBillData();
    }

    public void onStop() {
        mView = ISBInboxDetailsView.STUB;
        mEventBus.unregister(this);
    }

    public void onOptionsMenuCreated() {
        final int userBalance = mInteractor.getUserBalance();
        mView.showCyruskuBalance(userBalance);
    }

    public void onRejectClicked() {
        if (mLoadedData != null) {
            mView.showRejectConfirmationDialog(mLoadedData.getDescription());
        }
    }

    public void onSubmitClicked() {
        if (mLoadedData == null) return;

        final int userBalance = PreferenceSettings.from(mContext).getBalance();
        final int amountToPay = mLoadedData.getAmountToPay();
        // For example, a balance of 30000 against 50000 to pay formats the error with 30000, 50000
        // and the shortfall of 20000. An amount equal to the balance goes on to confirmation.
        if (amountToPay > userBalance) {
            final String errorMsg = mContext.getResources().getString(R.string.msg_error_sb_make_payment
                    , userBalance, amountToPay, amountToPay - userBalance);
            mView.showAlertWithBuyBalanceBtn(errorMsg);
        } else {
            final String confMsg = mContext.getString(R.string.msg_conf_sb_make_payment, amountToPay);
            mView.showConfDialog(confMsg, REQ_CONF_MAKE_PAYMENT,null);
        }
    }

    public void onBackButton() {
        mView.onCloseScreen();
    }

    public void onBuyDepositClicked() {
        // The buy-deposit result is set before closing so that it is delivered with the closing
        // screen.
        mView.setBuyDepositResult();
        mView.onCloseScreen();
    }

    public void onEvent(@NonNull OnConfirmEvent event) {
        // Confirmations for other request ids, or declined dialogs, are ignored.
        if (event.isHasConfirmed() && event.getRequestId() == REQ_CONF_MAKE_PAYMENT) {
            changeStatus("Paid", null);
        }
    }

    public void onRejectConfirmed(@NonNull String rejectMessage) {
        // A message of only spaces trims to empty and is dropped, so a rejection is always sent
        // with text.
        if ( (! TextUtils.isEmpty(rejectMessage.trim())) ) {
            changeStatus("Denied", rejectMessage);
        }
    }

    private void loadSplitBillData() {
        // switchIfEmpty turns an empty load into an error, so the user sees the toast and the
        // screen closes instead of staying blank. doOnNext caches the bill before the view is
        // updated.
        mInteractor.loadUserSplitBill(mBillId)
                .switchIfEmpty(Observable.error(new MkiosException("Data is empty")))
                .subscribeOn(mRxSchedulers.io())
                .observeOn(mRxSchedulers.mainThread())
                .doOnNext(sbInboxDetailsUI -> mLoadedData = sbInboxDetailsUI)
                .subscribe(sbInboxDetailsUI -> {
                            mView.updateSplitBillData(sbInboxDetailsUI);
                        },
                        throwable -> {
                            mView.showToast(
                                    mContext.getResources().getString(R.string.msg_error_internal_error),Toast.LENGTH_SHORT);
                            mView.onCloseScreen();
                        });
    }

    private void changeStatus(@SBStatus @NonNull String newStatus, @Nullable String rejectMsg) {
        if (mLoadedData != null) {
            // The loader is shown on subscribe and hidden on unsubscribe, which follows both
            // success and error.
            mInteractor.changeSBInboxStatus(mBillId, mLoadedData.getBillItemId(), newStatus, rejectMsg)
                    .subscribeOn(mRxSchedulers.io())
                    .observeOn(mRxSchedulers.mainThread())
                    .doOnSubscribe(() -> mView.showLoaderDialog(true))
                    .doOnUnsubscribe(() -> mView.hideLoaderDialog())
                    .subscribe((SBInboxChangeStatusResult result) -> {
                                // The returned details replace the cache, so later actions use the
                                // new status.
                                mLoadedData = result.getDetailsUI();
                                mView.updateSplitBillData(result.getDetailsUI());
                                mView.showCyruskuBalance(result.getUserBalance());
                                mView.setFinishResult(result.getSplitBill());
                            },
                            throwable -> mView.showAlertMessage(throwable.getMessage()));
        }
    }
}
