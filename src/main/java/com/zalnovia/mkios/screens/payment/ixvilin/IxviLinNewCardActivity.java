/*
 * Screen that collects a new card's details, typed or scanned with card.io, then registers the
 * card and pays the deposit through IxviLinPaymentManager in one Rx chain. A successful payment
 * sets RESULT_OK with the deposit's DepositJSONElement. The screen then finishes, or, if the save
 * box is ticked and registration data came back, it first posts the card to the server and
 * finishes once that request ends. Scan results are caught in onActivityResult and copied into the
 * form in onResume, and the payment subscription blocks double submits and is dropped in
 * onDestroy.
 */
package com.zalnovia.mkios.screens.payment.ixvilin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.domain.deposit.DepositIxviLinModel;
import com.zalnovia.mkios.domain.deposit.IxviLinCard;
import com.zalnovia.mkios.domain.deposit.IxviLinNewCardInfo;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.deposit.AddIxviLinCardRequest;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.update.Sequence;
import com.zalnovia.mkios.view.RegisterCreditCardView;
import com.octo.android.robospice.persistence.exception.SpiceException;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import rx.Observable;
import rx.Subscription;

public class IxviLinNewCardActivity extends GeneralActivity {
    private static final String ARG_IXVILIN_DEPOSIT_DATA = "ARG_IXVILIN_DEPOSIT_DATA";
    /**
     * Request code for the card.io scanner, matched in onActivityResult.
     */
    private static final int REQ_CARD_SCANNER = Sequence.get().nextInt();
    @NonNull
    private DepositIxviLinModel mDepositIxviLinModel;
    @NonNull
    private IxviLinPaymentManager mPaymentManager;
    @NonNull
    private RegisterCreditCardView mCardInfo;
    /**
     * Holds a scan result between onActivityResult and the next onResume, which applies it once
     * and clears it.
     */
    @Nullable
    private CreditCard mRecognizedData;
    @NonNull
    private CheckBox mSaveCardCB;
    /**
     * Non-null and still subscribed while a register-and-pay run is in progress.
     */
    @Nullable
    private Subscription mPaymentSubscription;

    public static Intent makeIntent(@NonNull Context context, @NonNull DepositIxviLinModel depositModel) {
        return new Intent(context, IxviLinNewCardActivity.class).putExtra(ARG_IXVILIN_DEPOSIT_DATA, depositModel);
    }

    /**
     * The result intent reuses the input extra key, but holds a DepositJSONElement rather than the
     * DepositIxviLinModel passed in.
     */
    @Nullable
    public static DepositJSONElement getDepositData(@Nullable Intent data) {
        return data == null ? null : (DepositJSONElement) data.getSerializableExtra(ARG_IXVILIN_DEPOSIT_DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a DepositIxviLinModel; without it the label lookup below fails.
        mDepositIxviLinModel = (DepositIxviLinModel) getIntent().getSerializableExtra(ARG_IXVILIN_DEPOSIT_DATA);
        mPaymentManager = new IxviLinPaymentManager(this, mDepositIxviLinModel);
        setContentView(R.layout.ac_ixvilin_pay_with_new_card);
        mCardInfo = (RegisterCreditCardView) findViewById(R.id.ixvilin_registry_card_info);
        mSaveCardCB = (CheckBox) findViewById(R.id.cb_save_card);
        ((TextView) findViewById(R.id.tv_label)).setText(getString(R.string.ixvilin_new_card_label, mDepositIxviLinModel.getAmountGross()));
        findViewById(R.id.b_submit).setOnClickListener(v -> onSubmitClicked());
        mCardInfo.setScannerListener(() ->
                startActivityForResult(new Intent(this, CardIOActivity.class)
                        .putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
                        .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
                        .putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true)
                        .putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true), REQ_CARD_SCANNER));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so a fresh scan is applied here once the
        // form is back in front. Clearing it stops later resumes from overwriting what the user
        // has since typed.
        if (mRecognizedData != null) {
            mCardInfo.setCardNumber(mRecognizedData.cardNumber, mRecognizedData.getFormattedCardNumber());
            mCardInfo.setCardHolderName(mRecognizedData.cardholderName);
            // Expiry is filled only when the scanner reports it as valid; otherwise the field
            // keeps its current value.
            if (mRecognizedData.isExpiryValid()) {
                mCardInfo.setExpireDate(mRecognizedData.expiryMonth, mRecognizedData.expiryYear);
            }
            mRecognizedData = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes leave mRecognizedData unchanged.
        if (requestCode == REQ_CARD_SCANNER && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            mRecognizedData = (CreditCard) data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the chain so its success or error handlers never run against a destroyed activity.
        if (mPaymentSubscription != null) {
            mPaymentSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void onSubmitClicked() {
        // Invalid form input is ignored here, and a second tap while a payment is still running is
        // ignored on the next line.
        if (!mCardInfo.hasDataValid()) return;
        if (mPaymentSubscription != null && !mPaymentSubscription.isUnsubscribed()) return;
        makePayment();
    }

    private void makePayment() {
        // Registration must succeed before the transfer starts, because flatMap feeds the
        // RegisterSuccess into makeTransfer. The init action in doOnSubscribe runs at subscribe
        // time, before registration begins. An error from either step shows its message in a
        // dialog and leaves the screen open for another try.
        mPaymentSubscription = mPaymentManager.registryCard(getNewCardInfo())
                .flatMap(registerSuccess -> mPaymentManager.makeTransfer(registerSuccess))
                .doOnSubscribe(mPaymentManager.getInitIxviLinLibAction())
                .subscribe(paymentSuccess -> onPaymentSuccess(paymentSuccess),
                        throwable -> new AlertDialog.Builder()
                                .setTitle(getString(R.string.error))
                                .setMessage(throwable.getMessage())
                                .createAndShow(getSupportFragmentManager())
                );
    }

    /**
     * Reads the form fields into a new IxviLinNewCardInfo when called, at submit time.
     */
    private IxviLinNewCardInfo getNewCardInfo() {
        return new IxviLinNewCardInfo().setFirstName(mCardInfo.getFirstName())
                .setLastName(mCardInfo.getLastName())
                .setEmail(mCardInfo.getEmail())
                .setPhoneNumber(mCardInfo.getPhoneNumber())
                .setCardNumber(mCardInfo.getCardNumber())
                .setMonth(mCardInfo.getMonth())
                .setYear(mCardInfo.getYear())
                .setAddress(mCardInfo.getAddress())
                .setCity(mCardInfo.getCity())
                .setZipCode(mCardInfo.getZIPCode())
                .setVCC(mCardInfo.getVCC());
    }

    final void onPaymentSuccess(@NonNull PaymentSuccess success) {
        // The result is set before any finish path, so the caller gets the deposit data even if
        // saving the card later fails.
        setResult(RESULT_OK, new Intent().putExtra(ARG_IXVILIN_DEPOSIT_DATA, mDepositIxviLinModel.getDepositJSONElement()));
        Toast.makeText(this, R.string.ixvilin_payment_success, Toast.LENGTH_SHORT).show();
        RegisterSuccess cardInfo = success.getCardInfo();
        // The card is saved only when the success carries registration data and the box is ticked.
        // The request sends the raw card number plus the RSA, session and hash from registration.
        if (cardInfo != null && mSaveCardCB.isChecked()) {
            showLoader(getString(R.string.ixvilin_save_card_process), false);
            getSpiceManager().execute(new AddIxviLinCardRequest(getApplicationContext(), mCardInfo.getCardNumber(),
                    cardInfo.getCardRSA(), cardInfo.getSession(), cardInfo.getCardHash()), new SaveCardOnServerListener(this));
        } else {
            finish();
        }
    }

    /**
     * Both request outcomes finish the activity, so a failed save never stops the already-paid
     * result from going back to the caller.
     */
    private static class SaveCardOnServerListener extends SimpleRequestListener<IxviLinCard.List> {

        public SaveCardOnServerListener(IxviLinNewCardActivity activity) {
            super(activity);
        }

        @Override
        protected void showError(@NonNull String errorMessage) {
            // Replaces the server's error text with a generic could-not-save message.
            super.showError(getActivity().getString(R.string.error_to_save_card));
        }

        @Override
        public void onRequestFailure(SpiceException exception) {
            super.onRequestFailure(exception);
            getActivity().finish();
        }

        @Override
        public void onRequestSuccess(IxviLinCard.List result) {
            super.onRequestSuccess(result);
            Toast.makeText(getActivity(), R.string.ixvilin_card_saved, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }
}
