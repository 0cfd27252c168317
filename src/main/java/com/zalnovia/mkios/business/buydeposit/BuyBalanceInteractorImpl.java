/*
 * prepareCreditCardScreen reads a preference to choose which data the repository prepares, wraps
 * that data, and turns it into an intent with a request code for the caller to start. When that
 * screen returns, checkBuyBalance works in order: the request code picks which activity extracts
 * the deposit data, the payment kind picks the check call, the returned user info is saved, and
 * the deposit is confirmed in the local database. The two request codes given to the constructor
 * link the two halves, because each is attached on the way out and compared on the way back.
 */
package com.zalnovia.mkios.business.buydeposit;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.userinfo.IUserInfoInteractor;
import com.zalnovia.mkios.data.repositories.buybalance.IBuyBalanceRepository;
import com.zalnovia.mkios.data.repositories.buybalance.IDepositDBRepository;
import com.zalnovia.mkios.data.repositories.userinfo.IUserInfoRepository;
import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.login.UserInfo;
import com.zalnovia.mkios.screens.payment.CreditCardActivity;
import com.zalnovia.mkios.screens.payment.ixvilin.IxviLinListOfCardsActivity;
import com.zalnovia.mkios.screens.topup.tabs.first.CreditCardPreparedData;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.InternalException;
import com.zalnovia.mkios.tools.MkiosException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Runs the card top-up flow: prepare data, open either the credit card or the IxviLin screen, then
 * verify the result and record it locally.
 */
public class BuyBalanceInteractorImpl implements IBuyBalanceInteractor {

    @NonNull
    private Context mContext;
    /**
     * These two codes are set on the outgoing ActivityForResult and later compared with the
     * returned code. If the two were equal, every result would be parsed as a credit card result,
     * because that branch is tested first.
     */
    private final int mReqOpenCreditCardScreen;
    private final int mReqOpenIxviLinLibScreen;
    @NonNull
    private IBuyBalanceRepository mBuyBalanceRepository;
    @NonNull
    private IUserInfoInteractor mUserInfoInteractor;
    /**
     * Saves the user info returned by a successful payment check; the interactor above refreshes
     * user info instead when a payment was already processed.
     */
    @NonNull
    private IUserInfoRepository mUserInfoRepository;
    @NonNull
    private IDepositDBRepository mDepositDBRepository;

    public BuyBalanceInteractorImpl(@NonNull Context context,
                                    int reqOpenCreditCardScreen,
                                    int reqOpenIxviLinLibScreen,
                                    @NonNull IBuyBalanceRepository buyBalanceRepository,
                                    @NonNull IUserInfoInteractor userInfoInteractor,
                                    @NonNull IUserInfoRepository userInfoRepository,
                                    @NonNull IDepositDBRepository depositDBRepository) {
        mContext = context;
        mReqOpenCreditCardScreen = reqOpenCreditCardScreen;
        mReqOpenIxviLinLibScreen = reqOpenIxviLinLibScreen;
        mBuyBalanceRepository = buyBalanceRepository;
        mUserInfoInteractor = userInfoInteractor;
        mUserInfoRepository = userInfoRepository;
        mDepositDBRepository = depositDBRepository;
    }

    @NonNull
    @Override
    public Observable<ActivityForResult> prepareCreditCardScreen(@NonNull String productPrice) {
        // Errors from preparation pass straight through; the flatMap only maps the prepared data
        // to the screen to launch.
        return prepareCreditCardData(productPrice)
                .flatMap(getCardActivityForResult());
    }

    @NonNull
    @Override
    public Observable<Boolean> checkBuyBalance(int requestCode, @NonNull Intent data) {
        return getPaymentDataForCheck(requestCode, data)
                .flatMap(paymentData -> checkPayment(paymentData)
                        .flatMap(mUserInfoRepository::saveUserInfo)
                        .flatMap(saveUserResult -> Observable.just(paymentData))
                        .onErrorResumeNext(errorPaymentAlreadyProceed(paymentData)))
                .flatMap(paymentData -> mDepositDBRepository.confirmPayment(paymentData));
    }

    @Override
    public boolean isActivityResultCreditCardPayment(int requestCode) {
        // True for either code, so callers send results from both screens through checkBuyBalance.
        return ((requestCode == mReqOpenIxviLinLibScreen) ||
                (requestCode == mReqOpenCreditCardScreen));
    }

    private Observable<CreditCardPreparedData> prepareCreditCardData(@NonNull String productPrice) {
        // The preference is read on every call, and one repository source is wrapped;
        // getCardActivityForResult later picks the screen by whichever wrapped value is non-null.
        return (PreferenceSettings.from(mContext).isIxviLinProcessing()) ?
                mBuyBalanceRepository.prepareIxviLinData(productPrice).map(model -> new CreditCardPreparedData(model)) :
                mBuyBalanceRepository.prepareCreditCardData(productPrice).map(element -> new CreditCardPreparedData(element));

    }

    @NonNull
    private Observable<DepositJSONElement> getPaymentDataForCheck(int requestCode, @NonNull Intent data) {
        // Stays null for an unknown request code or when the extractor returns null; both cases
        // end in InternalException.
        DepositJSONElement result = null;
        if (requestCode == mReqOpenCreditCardScreen) {
            result = CreditCardActivity.getDepositData(data);
        } else if (requestCode == mReqOpenIxviLinLibScreen) {
            result = IxviLinListOfCardsActivity.getDepositData(data);
        }

        if (result != null) {
            return Observable.just(result);
        } else {
            return Observable.error(new InternalException());
        }
    }

    @NonNull
    private Observable<UserInfo> checkPayment(@NonNull DepositJSONElement paymentData) {
        // Kind 3 is checked as a credit card payment and kind 5 as IxviLin; every other kind fails.
        if (paymentData.getKind().intValue() == 3) {
            return mBuyBalanceRepository.checkCreditCardPayment(paymentData);

        } else if (paymentData.getKind().intValue() == 5) {
            return mBuyBalanceRepository.checkIxviLinPayment(paymentData);
        }
        return Observable.error(new InternalException());
    }

    // A payment that was already processed is treated as successful after refreshing user info.
    @NonNull
    private Func1<Throwable, Observable<DepositJSONElement>> errorPaymentAlreadyProceed(@NonNull DepositJSONElement paymentData) {
        return throwable -> {
            Observable<DepositJSONElement> observable;

            // Only this exception type is recovered: user info is refreshed through the interactor
            // instead of coming from the check, and the payment data is emitted so confirmPayment
            // still runs. Any other error, including a failed save, is passed on unchanged.
            if (throwable instanceof IBuyBalanceRepository.PaymentAlreadyProceedException) {
                mUserInfoInteractor.updateUserInfo();
                observable = Observable.just(paymentData);
            } else {
                observable = Observable.error(throwable);
            }

            return observable;
        };
    }

    @NonNull
    private Func1<CreditCardPreparedData, Observable<ActivityForResult>> getCardActivityForResult() {
        return data -> {
            Observable<ActivityForResult> observable = null;

            // The credit card model is tested first, so if both are present the IxviLin one is
            // ignored.
            if (data.getDepositJSONElement() != null) {
                Intent intent = CreditCardActivity.createIntent(mContext, data.getDepositJSONElement());
                ActivityForResult activityForResult = new ActivityForResult(intent, mReqOpenCreditCardScreen);
                observable = Observable.just(activityForResult);

            } else if ((data.getIxviLinModel() != null)) {
                Intent intent = IxviLinListOfCardsActivity.makeIntent(mContext, data.getIxviLinModel());
                ActivityForResult activityForResult = new ActivityForResult(intent, mReqOpenIxviLinLibScreen);
                observable = Observable.just(activityForResult);

            } else {
                // When the wrapper holds neither model, the error carries the connection error
                // string from resources, so the user sees that text and not an internal error.
                observable = Observable.error(
                        new MkiosException(
                                mContext.getResources().getString(R.string.connection_error)));
            }
            return observable;
        };
    }
}
