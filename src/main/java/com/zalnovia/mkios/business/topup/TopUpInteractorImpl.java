/*
 * Runs a top-up paid by credit card in two stages. First the top-up repository checks the request
 * on the server, and only then is the card screen prepared through the buy-balance interactor.
 * Once the card activity returns, the result handling goes straight to that same interactor, so
 * both interactors must be built around the same card flow. Nothing is cached between calls; each
 * stage takes what it needs from its arguments.
 */
package com.zalnovia.mkios.business.topup;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.business.buydeposit.IBuyBalanceInteractor;
import com.zalnovia.mkios.data.repositories.topup.ITopUpRepository;
import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.topup.TopUpRequestParams;
import com.zalnovia.mkios.tools.InternalException;
import com.zalnovia.mkios.tools.MkiosException;

import rx.Observable;

public class TopUpInteractorImpl implements ITopUpInteractor {

    @NonNull
    private ITopUpRepository mTopUpRepository;

    @NonNull
    private IBuyBalanceInteractor mBuyBalanceInteractor;

    public TopUpInteractorImpl(@NonNull ITopUpRepository topUpRepository,
                               @NonNull IBuyBalanceInteractor buyBalanceInteractor) {
        mTopUpRepository = topUpRepository;
        mBuyBalanceInteractor = buyBalanceInteractor;
    }

    @NonNull
    @Override
    public Observable<ActivityForResult> payViaCreditCard(@NonNull TopUpRequestParams requestParams) {
        // The product price is the amount charged to the card and is read before any server call,
        // so a missing price fails without touching the network.
        Integer amount = requestParams.getProduct().getPrice();
        if (amount == null) {
            return Observable.error(new InternalException());
        }
        // Only a successful check leads to the card screen; for a price of 50000 the interactor
        // receives the string "50000". A failed check turns the server's message into an
        // MkiosException.
        return mTopUpRepository.checkTopUpParameters(requestParams)
                .flatMap(message -> message.isSuccess()
                        ? mBuyBalanceInteractor.prepareCreditCardScreen(String.valueOf(amount))
                        : Observable.error(new MkiosException(message.getMessage())));
    }

    @Override
    public boolean isActivityResultCreditCardPayment(int requestCode) {
        // Request codes belong to the buy-balance flow, so this class only forwards the check.
        return mBuyBalanceInteractor.isActivityResultCreditCardPayment(requestCode);
    }

    @Override
    public Observable<Boolean> onCreditCardActivityResult(int requestCode, @NonNull final Intent data) {
        // The returned result comes from the buy-balance interactor's check and is not changed
        // here.
        return mBuyBalanceInteractor.checkBuyBalance(requestCode, data);
    }
}
