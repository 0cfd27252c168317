/*
 * Checks bill payment input and runs card payment for a bill. The repository first checks the bill
 * parameters, and only if that check succeeds is the shared top-up flow asked to prepare the card
 * screen for the bill amount. Activity results that come back from that screen are recognised and
 * checked by the same top-up interactor, so bill payment and balance purchase share their request
 * codes and result handling.
 */
package com.zalnovia.mkios.business.bill;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnovia.mkios.business.buydeposit.IBuyBalanceInteractor;
import com.zalnovia.mkios.data.repositories.bill.IBillPaymentRepository;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.billing.BillRequestParams;
import com.zalnovia.mkios.domain.common.ActivityForResult;
import com.zalnovia.mkios.tools.InternalException;
import com.zalnovia.mkios.tools.MkiosException;

import rx.Observable;

public class BillPaymentInteractorImpl implements IBillPaymentInteractor {

  @NonNull
  private IBillPaymentRepository mBillPaymentRepository;
  @NonNull
  private IBuyBalanceInteractor mBuyBalanceInteractor;

  public BillPaymentInteractorImpl(@NonNull IBillPaymentRepository billPaymentRepository,
                                   @NonNull IBuyBalanceInteractor buyBalanceInteractor) {
    mBillPaymentRepository = billPaymentRepository;
    mBuyBalanceInteractor = buyBalanceInteractor;
  }

  @Override
  public boolean isBillRequestParamsCorrect(@NonNull BillRequestParams billRequestParams) {
    // Needs a non-empty product id, account id and amount; a debt user is needed only for debt
    // requests. For example, a debt request with an empty debt user fails, while a non-debt
    // request with an empty debt user passes.
    return !TextUtils.isEmpty(billRequestParams.getProduct().getProductId()) &&
        !TextUtils.isEmpty(billRequestParams.getAccountId()) &&
        !TextUtils.isEmpty(billRequestParams.getAmountValue()) &&
        (!billRequestParams.isDebt() || !TextUtils.isEmpty(billRequestParams.getDebtUser()));
  }

  @NonNull
  @Override
  public Observable<ActivityForResult> payViaCreditCard(@NonNull BillRequestParams billRequestParams) {
    // A null amount fails at once with an internal error, before any repository call is made.
    if (billRequestParams.getAmountValue() == null)
      return Observable.error(new InternalException());

    // A rejected parameter check becomes an MkiosException carrying the server's message, so the
    // card screen is not prepared for that bill.
    return mBillPaymentRepository.checkBillPaymentParameters(billRequestParams)
        .flatMap((SuccessMessage successMessage) -> successMessage.isSuccess() ?
            mBuyBalanceInteractor.prepareCreditCardScreen(billRequestParams.getAmountValue()) :
            Observable.error(new MkiosException(successMessage.getMessage())));
  }

  @Override
  public boolean isActivityResultCreditCardPayment(int requestCode) {
    // Delegating means both request codes of the top-up flow are recognised as card payment
    // results here too.
    return mBuyBalanceInteractor.isActivityResultCreditCardPayment(requestCode);
  }

  @Override
  public Observable<Boolean> onCreditCardActivityResult(int requestCode,
                                                        @NonNull Intent data) {
    // The Boolean comes from the top-up flow's final local confirmation of the deposit.
    return mBuyBalanceInteractor.checkBuyBalance(requestCode, data);
  }
}
