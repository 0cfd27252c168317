/*
 * Checks an order before submission and drives card payment for it. checkOrderDetailsParams
 * returns a localized error or null. The card methods delegate to IBuyBalanceInteractor: it
 * prepares the card screen, then matches the activity result by request code, then checks that
 * result.
 */
package com.zalnovia.mkios.business.products;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.buydeposit.IBuyBalanceInteractor;
import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.domain.products.SubmitOrder;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.InternalException;

import rx.Observable;

public class OrderDetailsInteractorImpl implements IOrderDetailsInteractor {

    @NonNull
    private Context mContext;
    @NonNull
    private IBuyBalanceInteractor mBuyBalanceInteractor;

    public OrderDetailsInteractorImpl(@NonNull final Context context,
                                      @NonNull final IBuyBalanceInteractor buyBalInteractor) {
        mContext = context;
        mBuyBalanceInteractor = buyBalInteractor;
    }

    @Nullable
    @Override
    public String checkOrderDetailsParams(final boolean bonusBal, final int currentBal, @NonNull final SubmitOrder params) {
        String errStr = null;
        // The balance check applies only when bonusBal is true and a shipping cost is set. For
        // example, balance 300 and total 500 produce a message with 300, 500 and a shortfall of
        // 200.
        if (bonusBal && params.getShippingCost() != null && currentBal < params.getTotalPrice()) {
            errStr = mContext.getResources().getString(
                    R.string.error_oreder_low_balance, currentBal, params.getTotalPrice(),
                    params.getTotalPrice() - currentBal);
        }
        // validate() runs only when the balance check passed, so the balance error wins. A
        // non-null result is a string resource id.
        if (errStr == null) {
            final Integer validation = params.validate();
            if (validation != null) {
                errStr = mContext.getResources().getString(validation);
            }
        }
        return errStr;
    }

    @Override
    public boolean isPayViaCardAvailable(@Nullable final Integer value) {
        // A null amount gives false, and the minimum itself counts: with a minimum of 100, a value
        // of 100 returns true.
        return value != null && value >= PreferenceSettings.from(mContext).getMinCreditCardAmount();
    }

    @NonNull
    @Override
    public Observable<ActivityForResult> payViaCreditCard(@NonNull final SubmitOrder params) {
        // A null total becomes an InternalException error instead of opening the card screen.
        // Otherwise the total is passed as its decimal string, e.g. 500 becomes "500".
        return Observable.just(params.getTotalPrice())
                .filter(value -> value != null)
                .switchIfEmpty(Observable.error(new InternalException()))
                .map(String::valueOf)
                .flatMap(amount -> mBuyBalanceInteractor.prepareCreditCardScreen(amount));
    }

    @Override
    public boolean isActivityResultCreditCardPayment(final int requestCode) {
        return mBuyBalanceInteractor.isActivityResultCreditCardPayment(requestCode);
    }

    @Override
    public Observable<Boolean> onCreditCardActivityResult(final int requestCode, @NonNull final Intent intent) {
        return mBuyBalanceInteractor.checkBuyBalance(requestCode, intent);
    }
}
