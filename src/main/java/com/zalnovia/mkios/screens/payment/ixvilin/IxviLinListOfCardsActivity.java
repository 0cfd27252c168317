/*
 * onStart fetches the card list through the spice manager until one fetch has succeeded. It also
 * registers with EventBus until onStop. Confirmation dialogs return their answers as
 * OnConfirmEvent, tagged with a request id and carrying the chosen card in a bundle. A confirmed
 * payment runs through IxviLinPaymentManager, and on success the screen ends with RESULT_OK and
 * the deposit element. A confirmed removal sends a request, and on success the card is removed
 * from the adapter. Results from the new-card screen may be passed straight up to this screen's
 * caller.
 */
package com.zalnovia.mkios.screens.payment.ixvilin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.deposit.DepositIxviLinModel;
import com.zalnovia.mkios.domain.deposit.IxviLinCard;
import com.zalnovia.mkios.domain.event.OnCancelLoadingEvent;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.deposit.GetIxviLinCardsRequest;
import com.zalnovia.mkios.network.deposit.RemoveIxviLinCardRequest;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.decorator.SimpleDividerItemDecoration;
import com.zalnovia.mkios.update.Sequence;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

/**
 * Lists saved IxviLin cards for a deposit. Selecting one pays with confirmation, long press removes
 * one, and an empty list sends the user straight to adding a new card.
 */
public class IxviLinListOfCardsActivity extends GeneralActivity implements CardsAdapter.OnCardSelectListener{

    /**
     * The same key carries the input model and the output DepositJSONElement.
     */
    private static final String ARG_IXVILIN_DEPOSIT_DATA = "ARG_IXVILIN_DEPOSIT_DATA";
    private static final String ARG_SELECTED_CARD      = "ARG_SELECTED_CARD";

    /**
     * Request codes are taken from Sequence at class load; they are told apart only by equality,
     * so each one must differ from the others.
     */
    private static final int REQ_NEW_CARD           = Sequence.get().nextInt();
    private static final int REQ_CONF_MAKE_PAYMENT  = Sequence.get().nextInt();
    private static final int REQ_CONF_REMOVE_CARD   = Sequence.get().nextInt();

    @NonNull
    private final CardsAdapter mCardsAdapter = new CardsAdapter(this);
    @NonNull
    private DepositIxviLinModel mDepositIxviLinModel;

    @NonNull
    private IxviLinPaymentManager mPaymentManager;

    /**
     * Set only when a fetch succeeds; a failed fetch closes the screen instead.
     */
    private boolean mCardsHasLoaded;

    public static Intent makeIntent(@NonNull Context context,
                                    @NonNull DepositIxviLinModel depositIxviLinModel) {
        return new Intent(context, IxviLinListOfCardsActivity.class)
                .putExtra(ARG_IXVILIN_DEPOSIT_DATA, depositIxviLinModel);
    }

    /**
     * The extra is a DepositIxviLinModel on input but a DepositJSONElement on result; the same key
     * serves both.
     */
    @Nullable
    public static DepositJSONElement getDepositData(@Nullable Intent intent) {
        return intent == null
                ? null
                : (DepositJSONElement) intent.getSerializableExtra(ARG_IXVILIN_DEPOSIT_DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry the model, as makeIntent puts it; the label and the
        // payment manager use it straight away.
        mDepositIxviLinModel = (DepositIxviLinModel) getIntent()
                .getSerializableExtra(ARG_IXVILIN_DEPOSIT_DATA);

        mPaymentManager = new IxviLinPaymentManager(this, mDepositIxviLinModel);

        setContentView(R.layout.ac_ixvilin_list_of_cards);

        ((TextView) findViewById(R.id.tv_label)).setText(
                getString(R.string.ixvilin_card_list_label, mDepositIxviLinModel.getAmountGross())
        );

        RecyclerView rvCards = (RecyclerView) findViewById(R.id.rv_cards);
        rvCards.setLayoutManager(new LinearLayoutManager(this));
        rvCards.addItemDecoration(new SimpleDividerItemDecoration(
                getResources().getDrawable(R.drawable.friends_divider))
        );
        rvCards.setAdapter(mCardsAdapter);
        // Row taps now reach onCardSelected and onCardLongPressed on this activity.
        mCardsAdapter.setOnCardSelectListener(this);

        findViewById(R.id.fab_add_new_card).setOnClickListener(v -> onAddNewCard());
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart also runs when the user comes back from the new-card screen, and the flag stops
        // the list from being fetched again.
        if (!mCardsHasLoaded) {
            showLoader(null);
            getSpiceManager().execute(
                    new GetIxviLinCardsRequest(getApplicationContext()),
                    new OnCreditCardListener(this)
            );
        }

        // Confirmation and cancel events arrive only between this call and onStop, so an answer
        // given while the screen is stopped is not handled.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_NEW_CARD) {
            // A new card (RESULT_OK), or a cancel with nothing left to pick, passes the code and
            // data up and closes this screen. With cards listed, a cancel keeps the list open.
            if(resultCode == RESULT_OK || mCardsAdapter.isEmpty()) {
                DepositJSONElement element = IxviLinNewCardActivity.getDepositData(data);
                setResult(resultCode,
                        new Intent().putExtra(ARG_IXVILIN_DEPOSIT_DATA, element));
                finish();
            }
        }
    }

    /**
     * Any OnCancelLoadingEvent received while the screen is started closes it.
     */
    public void onEvent(@NotNull OnCancelLoadingEvent event) {
        finish();
    }

    private void onCardsLoaded(@Nullable IxviLinCard.List cards) {

        // A null result is treated as an empty list, which then opens the add-card screen.
        if(cards == null) {
            // we have no cards so add new one
            cards = new IxviLinCard.List();
        }

        mCardsAdapter.setCards(cards);
        mCardsHasLoaded = true;
        if(mCardsAdapter.isEmpty()) {
            onAddNewCard();
        }
    }

    /**
     * The card comes from the remove request's result, and removal matches it by equality.
     */
    private void onCardRemoved(@NonNull IxviLinCard card) {
        mCardsAdapter.removeCard(card);
        if (mCardsAdapter.isEmpty()) {
            onAddNewCard();
        }
    }

    private void onAddNewCard() {
        startActivityForResult(IxviLinNewCardActivity.makeIntent(this, mDepositIxviLinModel),
                REQ_NEW_CARD);
    }

    @Override
    public void onCardSelected(@NonNull IxviLinCard card) {
        // The card travels in the dialog's bundle so that it comes back inside OnConfirmEvent.
        Bundle data = new Bundle();
        data.putSerializable(ARG_SELECTED_CARD, card);
        ConfirmationDialog.showSingle(
                getSupportFragmentManager(),
                getString(R.string.msg_conf_make_payment,
                        card.getCardNumber(), mDepositIxviLinModel.getAmountGross()),
                REQ_CONF_MAKE_PAYMENT,
                data
        );
    }

    @Override
    public void onCardLongPressed(@NonNull IxviLinCard card) {
        Bundle data = new Bundle();
        data.putSerializable(ARG_SELECTED_CARD, card);
        ConfirmationDialog.showSingle(
                getSupportFragmentManager(),
                getString(R.string.msg_conf_remove_card, card.getCardNumber()),
                REQ_CONF_REMOVE_CARD,
                data
        );
    }

    public void onEvent(@NonNull OnConfirmEvent confirmEvent) {
        // A missing bundle gives a null card, and the event is then ignored.
        IxviLinCard card = confirmEvent.getData() == null ? null
                :  (IxviLinCard) confirmEvent.getData().getSerializable(ARG_SELECTED_CARD) ;
        if (confirmEvent.isHasConfirmed() && card != null) {
            // The request id picks the action; confirmations with other ids, or declined ones, do
            // nothing.
            if(confirmEvent.getRequestId() == REQ_CONF_MAKE_PAYMENT ) {
                makeTransfer(card);
            } else if (confirmEvent.getRequestId() == REQ_CONF_REMOVE_CARD) {
                removeCard(card);
            }
        }
    }

    private void makeTransfer(@NonNull IxviLinCard card) {
        // doOnSubscribe runs the library init action when the transfer is subscribed, before any
        // value arrives; an error shows its message in an alert and leaves the list open.
        mPaymentManager.makeTransfer(card.getRegisterSuccess())
                .doOnSubscribe(mPaymentManager.getInitIxviLinLibAction())
                .subscribe(
                        (paymentSuccess) -> onPaymentSuccess(paymentSuccess),
                        (throwable) -> new AlertDialog.Builder()
                                .setTitle(getString(R.string.error))
                                .setMessage(throwable.getMessage())
                                .createAndShow(getSupportFragmentManager()));
    }

    private void removeCard(@NonNull IxviLinCard card) {
        // The remove request's result goes to OnRemoveCardListener, which passes the card on to
        // onCardRemoved.
        showLoader(null);
        getSpiceManager().execute(new RemoveIxviLinCardRequest(this, card), new OnRemoveCardListener(this));
    }

    final void onPaymentSuccess(@NonNull PaymentSuccess response) {
        setResult(RESULT_OK,
                new Intent().putExtra(ARG_IXVILIN_DEPOSIT_DATA, mDepositIxviLinModel.getDepositJSONElement()));
        Toast.makeText(this, R.string.ixvilin_payment_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * A static nested class that holds the activity by explicit field rather than as an inner
     * class.
     */
    private static class OnCreditCardListener extends SimpleRequestListener<IxviLinCard.List> {

        @NonNull
        private IxviLinListOfCardsActivity mActivity;

        public OnCreditCardListener(@NotNull IxviLinListOfCardsActivity activity) {
            super(activity);
            mActivity = activity;
        }

        @Override
        protected void showError(@NonNull String errorMessage) {
            // After the base class shows the error, a failed load closes the screen.
            super.showError(errorMessage);
            mActivity.finish();
        }

        @Override
        public void onRequestSuccess(IxviLinCard.List result) {
            super.onRequestSuccess(result);
            // The base handling runs first, then the activity updates the adapter.
            mActivity.onCardsLoaded(result);
        }
    }

    private static class OnRemoveCardListener extends SimpleRequestListener<IxviLinCard> {

        @NonNull
        private IxviLinListOfCardsActivity mActivity;

        public OnRemoveCardListener(@NonNull IxviLinListOfCardsActivity activity) {
            super(activity);
            mActivity = activity;
        }

        @Override
        public void onRequestSuccess(IxviLinCard result) {
            super.onRequestSuccess(result);
            // Handing the result on removes the card from the list and opens the add-card screen
            // if no cards remain.
            mActivity.onCardRemoved(result);
        }
    }
}
