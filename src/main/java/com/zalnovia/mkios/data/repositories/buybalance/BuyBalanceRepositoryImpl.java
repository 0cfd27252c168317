/*
 * Talks to the deposit service for balance purchases. The two prepare methods fetch a payment
 * record and return its first element, marked "Pending" and tagged with its kind (card or M_SAKU).
 * An empty server answer becomes a ServerException with code "500". The two check methods poll by
 * payment id and return the first UserInfo. Both checks share one error mapper that turns the
 * server's "already processed" code into PaymentAlreadyProceedException, so callers can tell that
 * case apart from real failures.
 */
package com.zalnovia.mkios.data.repositories.buybalance;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.DepositIxviLinModel;
import com.zalnovia.mkios.domain.deposit.DepositIxviLinResponse;
import com.zalnovia.mkios.domain.deposit.DepositKind;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.deposit.DepositResponse;
import com.zalnovia.mkios.net.login.UserInfo;
import com.zalnovia.mkios.network.deposit.DepositService;
import com.zalnovia.mkios.services.ServerException;
import com.zalnovia.mkios.tools.NetworkApiTool;

import rx.Observable;
import rx.functions.Func1;

public class BuyBalanceRepositoryImpl implements IBuyBalanceRepository {

    /**
     * The server error code that getNextErrorForPayment recognises as a payment already completed.
     */
    public static final String ERROR_CODE_PAYMENT_ALREADY_PROCEED = "134";

    @NonNull
    @Override
    public Observable<DepositJSONElement> prepareCreditCardData(@NonNull String amount) {
        // The service call runs as soon as this method is invoked, before anything subscribes.
        // Only the preparation of the returned value is deferred.
        DepositResponse response = NetworkApiTool.getApi(DepositService.class)
                .creditCard(amount, NetworkApiTool.getFullRequestParams("CREDITCARD"));
        Observable<DepositJSONElement> observable;
        // An empty response list means the server gave no payment record, which is reported as a
        // server error instead of an index failure.
        if (response.isEmpty()) {
            observable = Observable.error(new ServerException("500", "Incorrect answer from server."));
        } else {
            DepositJSONElement depositData = response.get(0);
            // Kind and status are set on the client; the server record carries neither.
            depositData.setKind(DepositKind.CARD_SELALUADA);
            depositData.setStatus("Pending");
            observable = Observable.just(depositData);
        }
        return observable;
    }

    @NonNull
    @Override
    public Observable<DepositIxviLinModel> prepareIxviLinData(@NonNull String amount) {
        DepositIxviLinResponse.List response = NetworkApiTool.getApi(DepositService.class)
                .creditCardIxviLin(amount, NetworkApiTool.getFullRequestParams("CreditCardGross"));
        Observable<DepositIxviLinModel> observable;
        if (response.isEmpty()) {
            observable = Observable.error(new ServerException("500", "Incorrect answer from server."));
        } else {
            DepositIxviLinResponse serverData = response.get(0);
            // The IxviLin response has a different shape, so its fields are copied into a new
            // DepositJSONElement. That lets the later checks and the local confirmation treat both
            // kinds of payment the same way.
            DepositJSONElement depositData = new DepositJSONElement();
            depositData.setPaymentId(serverData.getPaymentId());
            depositData.setPayment_date(serverData.getPaymentDate());
            depositData.setRsId(serverData.getRsId());
            depositData.setAmount(serverData.getAmount());
            depositData.setStatus("Pending");
            depositData.setKind(DepositKind.M_SAKU);
            observable = Observable.just(new DepositIxviLinModel(serverData.getBank(),
                    serverData.getGrossAmount(), depositData));
        }
        return observable;
    }

    @NonNull
    @Override
    public Observable<UserInfo> checkCreditCardPayment(@NonNull DepositJSONElement depositData) {
        // An empty list is filtered out, so the Observable completes without emitting. A caller
        // waiting for a UserInfo then receives nothing rather than an error.
        return NetworkApiTool.getApi(DepositService.class)
                .checkCreditCardPayment(depositData.getPaymentId(), NetworkApiTool.getShortRequestParams())
                .filter(userInfos -> !userInfos.isEmpty())
                .map(userInfos -> userInfos.get(0))
                .onErrorResumeNext(getNextErrorForPayment());
    }

    @NonNull
    @Override
    public Observable<UserInfo> checkIxviLinPayment(@NonNull DepositJSONElement depositData) {
        // Same filtering and error mapping as checkCreditCardPayment, but against the IxviLin
        // check endpoint.
        return NetworkApiTool.getApi(DepositService.class)
                .checkIxviLinPayment(depositData.getPaymentId(), NetworkApiTool.getShortRequestParams())
                .filter(userInfos -> !userInfos.isEmpty())
                .map(userInfos -> userInfos.get(0))
                .onErrorResumeNext(getNextErrorForPayment());
    }

    /**
     * A ServerException whose code is "134" becomes PaymentAlreadyProceedException. Any other
     * error, including a ServerException with code "500", passes through unchanged.
     */
    private Func1<Throwable, Observable<UserInfo>> getNextErrorForPayment() {
        return throwable -> Observable.error(throwable instanceof ServerException
                && ERROR_CODE_PAYMENT_ALREADY_PROCEED.equals(((ServerException) throwable).getErrorCode())
                ? new PaymentAlreadyProceedException()
                : throwable);
    }

}
