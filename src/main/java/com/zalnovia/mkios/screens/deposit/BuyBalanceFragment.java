/*
 * Shows the user's balance and the top-up options: a spinner of amounts read from settings, and
 * buttons for bank transfer, card, e-cash, PayPal, voucher and loan. On first start it requests
 * bank info. Until that finishes, a progress view covers the hidden buttons layout, and a failure
 * shows a retry view instead. The loaded and error flags survive recreation, so onStart restores
 * the matching view without asking again. Click and balance listeners are attached only between
 * onResume and onPause. Each payment action sends the spinner's selected amount; card flows open a
 * payment screen whose result goes to the host activity.
 */
package com.zalnovia.mkios.screens.deposit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.DepositAdapter;
import com.zalnovia.mkios.dialogs.AddVoucherDialog;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.domain.deposit.DepositIxviLinModel;
import com.zalnovia.mkios.domain.deposit.DepositKind;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.deposit.DepositReceiver;
import com.zalnovia.mkios.net.deposit.DepositTask;
import com.zalnovia.mkios.net.messages.MessageResponse;
import com.zalnovia.mkios.net.paypal.ExchangeRateReceiver;
import com.zalnovia.mkios.net.paypal.ExchangeRateTask;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.deposit.CreditCardIxviLinRequest;
import com.zalnovia.mkios.network.deposit.CreditCardRequest;
import com.zalnovia.mkios.network.general.BankInfoRequest;
import com.zalnovia.mkios.network.user.GetLoanRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.payment.CreditCardActivity;
import com.zalnovia.mkios.screens.payment.ixvilin.IxviLinListOfCardsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.StatUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BuyBalanceFragment extends GeneralFragment implements View.OnClickListener {
    /**
     * Bundle keys under which onSaveInstanceState stores the two load flags.
     */
    private static final String ARG_STATE_LOADED = "ARG_STATE_LOADED";
    private static final String ARG_STATE_ERROR = "ARG_STATE_ERROR";

    private View mProgress;
    private View mErrorLayout;
    private View mButtonsLayout;
    private TextView mUserBalance;
    /**
     * Set true once the bank info request finishes, on failure as well as success; together with
     * mLoadError it decides which view onStart shows.
     */
    private boolean mAmountsLoaded;
    private boolean mLoadError;
    private View mBankTransfer, mCreditCard, mECashPayment, mVoucherCode, mPayPal, mGetLoan, mRefreshBalance;
    private Spinner mAmountView;

    /**
     * Kept in a field so that onPause unregisters the same instance that onResume registered.
     */
    private BalanceListener mBalanceListener = new BalanceListener();
    /**
     * Views that get this fragment as click listener while resumed; it also holds the retry view
     * and the buttons container.
     */
    private List<View> mButtons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Flags are restored here, before onStart reads them.
        if (savedInstanceState != null) {
            mAmountsLoaded = savedInstanceState.getBoolean(ARG_STATE_LOADED, false);
            mLoadError = savedInstanceState.getBoolean(ARG_STATE_ERROR, false);
        }
        return inflater.inflate(R.layout.fmt_buy_balance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUserBalance = (TextView) view.findViewById(R.id.tv_balance);
        mProgress = view.findViewById(R.id.loading_layout);
        // onViewCreated can run again for the same fragment when its view is rebuilt; clearing
        // stops views of the old layout from piling up in the list.
        mButtons.clear();
        mButtons.add(mErrorLayout = view.findViewById(R.id.b_retry));
        mAmountView = (Spinner) view.findViewById(R.id.sp_amounts);
        mButtons.add(mRefreshBalance = view.findViewById(R.id.balance_refresh));
        mButtons.add(mButtonsLayout = view.findViewById(R.id.buttons_layout));
        mButtons.add(mBankTransfer = view.findViewById(R.id.b_bank_transfer));
        mButtons.add(mCreditCard = view.findViewById(R.id.b_credit_card));
        mButtons.add(mECashPayment = view.findViewById(R.id.e_cash_payment));
        mButtons.add(mPayPal = view.findViewById(R.id.b_paypal));
        mButtons.add(mVoucherCode = view.findViewById(R.id.b_voucher_code));
        mButtons.add(mGetLoan = view.findViewById(R.id.b_get_loan));

        PreferenceSettings settings = new PreferenceSettings(getActivity());
        // getAmount later reads the selected item of this adapter as the amount string for every
        // payment request.
        mAmountView.setAdapter(new DepositAdapter(getActivity(), settings.getAmounts()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_STATE_LOADED, mAmountsLoaded);
        outState.putBoolean(ARG_STATE_ERROR, mLoadError);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Example: a fresh fragment has both flags false and loads. After a failed load and a
        // rotation, loaded=true and error=true, so the retry view is shown with no new request.
        if (!mAmountsLoaded) {
            loadBankInfo();
        } else if (mLoadError) {
            onBankInfoFailed();
        } else {
            onBankInfoSuccess();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are set here and cleared in onPause, so clicks are ignored while the fragment
        // is paused.
        for (View button : mButtons) {
            button.setOnClickListener(this);
        }

        // The listener only sees changes from now on, so the balance is read once right away to
        // catch any change made while paused.
        PreferenceSettings.from(getActivity()).register(mBalanceListener);
        updateUserBalance();
    }

    @Override
    public void onPause() {
        PreferenceSettings.from(getActivity()).unregister(mBalanceListener);

        for (View view : mButtons) {
            view.setOnClickListener(null);
        }

        super.onPause();
    }

    /**
     * Resets both flags first, so a recreation during the request starts a new load. INVISIBLE
     * rather than GONE keeps the buttons' space in the layout.
     */
    private void loadBankInfo() {
        mAmountsLoaded = false;
        mLoadError = false;
        mProgress.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mButtonsLayout.setVisibility(View.INVISIBLE);

        // LoadInfoRequest only looks at success or failure; the response content is not used here.
        getSpiceManager().execute(new BankInfoRequest(getActivity()), new LoadInfoRequest(this));
    }

    private void onBankInfoSuccess() {
        mProgress.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mButtonsLayout.setVisibility(View.VISIBLE);
    }

    private void onBankInfoFailed() {
        mProgress.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mButtonsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The refresh button only acts when the host is MainTabsActivity; any other host makes its
     * click do nothing.
     */
    @Override
    public void onClick(View v) {
        // mErrorLayout is added to mButtons, so it gets this fragment as its click listener while
        // resumed.
        if (v == mErrorLayout) {
            loadBankInfo();
        } else if (v == mBankTransfer) {
            onBankTransfer();
        } else if (v == mCreditCard) {
            // The preference switches the credit card button between the IxviLin flow and deposit
            // kind 3. The e-cash button uses kind 4, and bank transfer passes 1 to DepositTask.
            if (PreferenceSettings.from(getContext()).isIxviLinProcessing())
                onIxviLinCard();
            else
                onCreditCard(DepositKind.CARD_SELALUADA);
        } else if (v == mECashPayment) {
            onCreditCard(DepositKind.E_CASH_PAYMENT);
        } else if (v == mPayPal) {
            onPayPal();
        } else if (v == mVoucherCode) {
            onVoucherCode();
        } else if (v == mGetLoan) {
            onGetLoan();
        } else if (v == mRefreshBalance && getActivity() instanceof MainTabsActivity) {
            ((MainTabsActivity) getActivity()).updateUserInfo(true);
        }
    }

    /**
     * The spinner's selected item as text; this relies on the spinner having a selection, since
     * getSelectedItem is null for an empty adapter.
     */
    private String getAmount() {
        return mAmountView.getSelectedItem().toString();
    }

    private void onBankTransfer() {
        // Bank transfer sends the stored login and password with the amount and DepositKind.BANK
        // through DepositTask, which shows the sending_deposit message while it runs.
        PreferenceSettings settings = new PreferenceSettings(getActivity());
        String login = settings.getLogin();
        String password = settings.getPassword();
        StatUtils.logEvent(getString(R.string.stat_balance_bank_transfer));
        new DepositTask(getActivity(), new DepositReceiver(getActivity()), R.string.sending_deposit, login, password,
                getAmount(), DepositKind.BANK).execute();
    }

    private void onCreditCard(int depositKind) {
        StatUtils.logEvent(getString(R.string.stat_balance_credit_card));
        // The loader shown here is hidden by PaymentRequestListener.hideLoader when the request
        // ends.
        showLoader(getResources().getString(R.string.sending_creditcard_request));
        getSpiceManager().execute(new CreditCardRequest(getContext(), depositKind, getAmount()), new CreditCardListener(getContext()));
    }

    private void onIxviLinCard() {
        showLoader(getResources().getString(R.string.sending_creditcard_request));
        // Same as onCreditCard, but the IxviLin request takes only the amount and logs no stat
        // event.
        getSpiceManager().execute(new CreditCardIxviLinRequest(getContext(), getAmount()), new IxviLinListener(getContext()));
    }

    private void onPayPal() {
        StatUtils.logEvent(getString(R.string.stat_balance_pay_pal));
        // PayPal first fetches the exchange rate; the receiver carries the chosen amount on to the
        // next step.
        new ExchangeRateTask(getActivity(), new ExchangeRateReceiver(getActivity(), getAmount())).execute();
    }

    private void onVoucherCode() {
        StatUtils.logEvent(getString(R.string.stat_balance_use_voucher));
        // The dialog is tagged with its class name in the fragment manager.
        new AddVoucherDialog().show(getFragmentManager(), AddVoucherDialog.class.getName());
    }

    private void onGetLoan() {
        StatUtils.logEvent(getString(R.string.stat_balance_loan));
        // The base listener is built with the host activity; after its success handling, the
        // server's message is shown as a long toast.
        showLoader(null);
        getSpiceManager().execute(new GetLoanRequest(getActivity(), getAmount()), new SimpleRequestListener<NewBalanceMessage>(getGeneralActivity()) {
            @Override
            public void onRequestSuccess(NewBalanceMessage result) {
                super.onRequestSuccess(result);
                Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Null until onViewCreated has run; the balance is shown through the rp_price format, e.g. a
     * stored 5000 is passed in as "5000".
     */
    private void updateUserBalance() {
        if (mUserBalance != null) {
            Integer userBalance = PreferenceSettings.from(getActivity()).getBalance();
            mUserBalance.setText(getString(R.string.rp_price, String.valueOf(userBalance)));
        }
    }

    private class BalanceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only changes to the "balance" preference refresh the label; other keys are ignored.
            if ("balance".equals(key)) {
                updateUserBalance();
            }
        }
    }

    /**
     * Writes the fragment's flags directly. On success mLoadError keeps the false that
     * loadBankInfo set, so onStart later takes the success path.
     */
    private static class LoadInfoRequest implements RequestListener<MessageResponse> {
        private BuyBalanceFragment mBalanceFragment;

        public LoadInfoRequest(BuyBalanceFragment balanceFragment) {
            mBalanceFragment = balanceFragment;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mBalanceFragment.mAmountsLoaded = true;
            mBalanceFragment.mLoadError = true;
            mBalanceFragment.onBankInfoFailed();
        }

        @Override
        public void onRequestSuccess(MessageResponse messageElements) {
            mBalanceFragment.mAmountsLoaded = true;
            mBalanceFragment.onBankInfoSuccess();
        }
    }

    /**
     * A non-null result opens CreditCardActivity through the host activity with
     * REQUEST_CREDIT_CARD, so MainTabsActivity, not this fragment, gets the result. A null result
     * opens nothing.
     */
    private class CreditCardListener extends PaymentRequestListener<DepositJSONElement> {
        public CreditCardListener(@NotNull Context context) {
            super(context);
        }

        @Override
        public void onRequestSuccess(DepositJSONElement result) {
            super.onRequestSuccess(result);
            if (result != null) {
                BuyBalanceFragment.this.getActivity().startActivityForResult(
                        CreditCardActivity.createIntent(BuyBalanceFragment.this.getContext(), result),
                        MainTabsActivity.REQUEST_CREDIT_CARD);
            }
        }
    }

    /**
     * Same pattern as CreditCardListener, for the IxviLin card list screen.
     */
    private class IxviLinListener extends PaymentRequestListener<DepositIxviLinModel> {
        public IxviLinListener(@NotNull Context context) {
            super(context);
        }

        @Override
        public void onRequestSuccess(DepositIxviLinModel result) {
            super.onRequestSuccess(result);
            if (result != null) {
                // The result goes to MainTabsActivity under REQUEST_IXVILIN.
                BuyBalanceFragment.this.getActivity().startActivityForResult(
                        IxviLinListOfCardsActivity.makeIntent(BuyBalanceFragment.this.getContext(), result),
                        MainTabsActivity.REQUEST_IXVILIN);
            }
        }
    }

    /**
     * Shared base of the two card listeners. It shows errors in an AlertDialog on this fragment's
     * manager and hides the loader that onCreditCard or onIxviLinCard showed.
     */
    private abstract class PaymentRequestListener<T> extends AbstractRequestListener<T> {
        public PaymentRequestListener(@NotNull Context context) {
            super(context);
        }

        @Override
        protected void showError(@NonNull String errorMessage) {
            new AlertDialog.Builder().setMessage(errorMessage).createAndShow(BuyBalanceFragment.this.getFragmentManager());
        }

        @Override
        protected void hideLoader() {
            BuyBalanceFragment.this.hideLoader();
        }
    }
}
