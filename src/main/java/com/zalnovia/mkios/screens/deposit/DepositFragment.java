/*
 * Runs the deposit screen. It shows the user's BCA and Permata virtual account numbers and unique
 * deposit code from preferences, with register buttons where a value is empty, and embeds
 * BuyBalanceFragment in a child frame. The displayed values are synced from preferences on every
 * resume by calling both event handlers with a null event. Register, code and favorites buttons
 * send a request, and a dialog opens on success. The other buttons open web pages or activities,
 * several through the host cast to MainTabsActivity.
 */
package com.zalnovia.mkios.screens.deposit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.deposit.UniqueDepositCodeDialog;
import com.zalnovia.mkios.dialogs.deposit.VAFavoritesDialog;
import com.zalnovia.mkios.dialogs.deposit.VARegisterDialog;
import com.zalnovia.mkios.domain.deposit.DepositId;
import com.zalnovia.mkios.domain.deposit.FavoriteItem;
import com.zalnovia.mkios.domain.deposit.RealmFavoriteItem;
import com.zalnovia.mkios.domain.deposit.VANumber;
import com.zalnovia.mkios.domain.event.OnVirtualAccountChangedEvent;
import com.zalnovia.mkios.domain.otto.OnDepositIdChangedEvent;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.StubRequestListener;
import com.zalnovia.mkios.network.deposit.GetDepositIdCodeRequest;
import com.zalnovia.mkios.network.deposit.GetFavoritesRequest;
import com.zalnovia.mkios.network.deposit.GetVANumberRequest;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.cashout.CashOutActivity;
import com.zalnovia.mkios.screens.friend.FriendActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.MenuElement;
import com.zalnovia.mkios.screens.web.WebViewActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.StatUtils;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DepositFragment extends GeneralFragment implements View.OnClickListener {
    /**
     * Display fields filled from preferences by the two event handlers.
     */
    private TextView mVABCA, mVAPermata, mKodeUnikValue;
    private View mKuNumberBtn, mRegisterBCA, mRegisterPermata, mFavorite, mInternetBaningBtn;
    private View mRefundBtn, mRefundEMBtn, mTransferBtn, mComplain, mInfoPayment, mFriends;

    /**
     * Views that get this fragment as click listener only between onResume and onPause.
     */
    private List<View> mButtons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_deposit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVABCA = (TextView) view.findViewById(R.id.va_account_bca);
        mVAPermata = (TextView) view.findViewById(R.id.va_account_permata);
        mKodeUnikValue = (TextView) view.findViewById(R.id.kode_unik_value);
        mButtons.clear();
        mButtons.add(mKuNumberBtn = view.findViewById(R.id.kode_unik_register));
        mButtons.add(mRegisterBCA = view.findViewById(R.id.va_register_bca));
        mButtons.add(mRegisterPermata = view.findViewById(R.id.va_register_permata));
        mButtons.add(mFavorite = view.findViewById(R.id.va_favorites));
        mButtons.add(mInternetBaningBtn = view.findViewById(R.id.va_internet_banking));
        mButtons.add(mRefundBtn = view.findViewById(R.id.b_refund));
        mButtons.add(mRefundEMBtn = view.findViewById(R.id.b_refund_e_money));
        mButtons.add(mTransferBtn = view.findViewById(R.id.b_transfer));
        mButtons.add(mComplain = view.findViewById(R.id.b_complain));
        mButtons.add(mInfoPayment = view.findViewById(R.id.b_info_payment));
        mButtons.add(mFriends = view.findViewById(R.id.b_friends));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Added on first creation only; after recreation the child fragment manager restores
        // BuyBalanceFragment itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fmt_frame_deposit, new BuyBalanceFragment())
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        for (View button : mButtons) {
            button.setOnClickListener(this);
        }

        // Both handlers ignore their argument and reread preferences, so passing null syncs the
        // views with any change made while paused.
        onEventMainThread(null);
        onInitKodeNumber(null);
    }

    @Override
    public void onPause() {
        for (View view : mButtons) {
            view.setOnClickListener(null);
        }

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mKuNumberBtn) {
            onKodeNumberPressed();
        } else if (v == mRegisterBCA) {
            // An empty bank type means BCA and "permata" means Permata. The same string reaches
            // the request, the dialog and formatVANumber.
            onRegister("");
        } else if (v == mRegisterPermata) {
            onRegister("permata");
        } else if (v == mFavorite) {
            onFavorites();
        } else if (v == mRefundBtn) {
            // The refund, transfer and complain buttons cast the host to MainTabsActivity, so this
            // fragment must be hosted there.
            MenuElement.REFUND_BALANCE.onSelect((MainTabsActivity) getActivity());
        } else if (v == mRefundEMBtn) {
            StatUtils.logEvent(getString(R.string.stat_menu_refund_balance));
            getActivity().startActivity(CashOutActivity.makeIntent(getActivity(), true, null));
        } else if (v == mInternetBaningBtn) {
            WebViewActivity.startActivity(getActivity(), "https://deposit.example/web/mksibanking.asp");
        } else if (v == mTransferBtn) {
            MenuElement.TRANSFER_BALANCE.onSelect((MainTabsActivity) getActivity());
        } else if (v == mComplain) {
            ((MainTabsActivity) getActivity()).openTopUPComplain();
        } else if (v == mInfoPayment) {
            WebViewActivity.startActivity(getActivity(), "https://deposit.example/web/mksinfopayment.asp");
        } else if (v == mFriends) {
            // The picked friend comes back to the host activity under REQ_PICK_FRIEND, not to this
            // fragment.
            getActivity().startActivityForResult(FriendActivity.makeIntent(getActivity()), MainTabsActivity.REQ_PICK_FRIEND);
        }
    }

    /**
     * For each bank, an empty number shows the register button and hides the number; a stored
     * number does the reverse. The favorites button goes with BCA only. For example, an empty BCA
     * value hides favorites. INVISIBLE keeps every view's layout space, so the rows do not shift.
     */
    public void onEventMainThread(@Nullable OnVirtualAccountChangedEvent event) {
        boolean showVABCA;
        String vaBCA = PreferenceSettings.from(getActivity()).getVirtualAccountBCA();
        showVABCA = !TextUtils.isEmpty(vaBCA);

        mRegisterBCA.setVisibility(showVABCA ? View.INVISIBLE : View.VISIBLE);
        mFavorite.setVisibility(showVABCA ? View.VISIBLE : View.INVISIBLE);
        mVABCA.setVisibility(showVABCA ? View.VISIBLE : View.INVISIBLE);
        mVABCA.setText(AppTools.formatVANumber(vaBCA, ""));

        boolean showVAPermata;
        String vaPermata = PreferenceSettings.from(getActivity()).getVirtualAccountPermata();
        showVAPermata = !TextUtils.isEmpty(vaPermata);

        mRegisterPermata.setVisibility(showVAPermata ? View.INVISIBLE : View.VISIBLE);
        mVAPermata.setVisibility(showVAPermata ? View.VISIBLE : View.INVISIBLE);
        mVAPermata.setText(AppTools.formatVANumber(vaPermata, "permata"));
    }

    @Subscribe
    public void onInitKodeNumber(@Nullable OnDepositIdChangedEvent event) {
        // Same rule for the unique deposit code: the register button shows only while the stored
        // code is empty.
        String depositId = PreferenceSettings.from(getActivity()).getUserKodeuniq();
        boolean showDeposit;

        showDeposit = !TextUtils.isEmpty(depositId);

        mKuNumberBtn.setVisibility(showDeposit ? View.INVISIBLE : View.VISIBLE);
        mKodeUnikValue.setVisibility(showDeposit ? View.VISIBLE : View.INVISIBLE);
        mKodeUnikValue.setText(depositId);
    }

    private void onKodeNumberPressed() {
        showLoader(null);
        // The request gets the application context; the listener gets the host activity, which it
        // uses to show the result dialog.
        getSpiceManager().execute(new GetDepositIdCodeRequest(getActivity().getApplicationContext()), new OnGetKodeNumberListener(getGeneralActivity()));
    }

    private void onRegister(@NotNull String bankType) {
        showLoader(null);
        // bankType goes to both the request and the listener, so the dialog registers the number
        // for the bank that was pressed.
        getSpiceManager().execute(new GetVANumberRequest(getActivity().getApplicationContext(), bankType), new OnGetVAListener(getGeneralActivity(), bankType));
    }

    private void onFavorites() {
        boolean hasFavorites;

        // The favorites Realm file is opened only to check whether the current user's id has any
        // cached rows, and it is closed in finally even if the query throws.
        Realm realm = Realm.getInstance(getActivity(), "va_favorites.realm");
        try {
            hasFavorites = !realm.where(RealmFavoriteItem.class)
                    .equalTo("userId", PreferenceSettings.from(getActivity()).getRsId())
                    .findAll().isEmpty();
        } finally {
            realm.close();
        }

        RequestListener<FavoriteItem.List> requestListener;

        // Cached favorites are shown at once and refreshed in the background
        if (hasFavorites) {
            // The dialog is already open, so the refresh result needs no handling. The request
            // below runs in both branches.
            requestListener = new StubRequestListener<>();
            VAFavoritesDialog.show(getActivity().getSupportFragmentManager());
        } else {
            showLoader(null);
            requestListener = new OnGetFavoritesListener(getGeneralActivity());
        }

        getSpiceManager().execute(new GetFavoritesRequest(getActivity().getApplicationContext()), requestListener);
    }

    /**
     * Static listeners reach the activity through the base class rather than holding this
     * fragment.
     */
    private static class OnGetKodeNumberListener extends SimpleRequestListener<DepositId> {
        public OnGetKodeNumberListener(GeneralActivity activity) {
            super(activity);
        }

        @Override
        public void onRequestSuccess(DepositId result) {
            super.onRequestSuccess(result);
            // Shows the code returned by the server in UniqueDepositCodeDialog.
            UniqueDepositCodeDialog.showDialog(getActivity().getSupportFragmentManager(), result.getDepositId());
        }
    }

    private static class OnGetVAListener extends SimpleRequestListener<VANumber> {
        @NotNull
        private String mBankType;

        public OnGetVAListener(@NotNull GeneralActivity activity, @NotNull String bankType) {
            super(activity);
            mBankType = bankType;
        }

        @Override
        public void onRequestSuccess(VANumber result) {
            super.onRequestSuccess(result);
            // Opens the registration dialog with the returned account number and the bank type
            // kept from onRegister.
            VARegisterDialog.showDialog(getActivity().getSupportFragmentManager(), result.getAccountNumber(), mBankType);
        }
    }

    private static class OnGetFavoritesListener extends SimpleRequestListener<FavoriteItem.List> {
        public OnGetFavoritesListener(GeneralActivity activity) {
            super(activity);
        }

        @Override
        public void onRequestSuccess(FavoriteItem.List result) {
            super.onRequestSuccess(result);
            // With no cached favorites, the dialog opens only after the first fetch succeeds.
            VAFavoritesDialog.show(getActivity().getSupportFragmentManager());
        }
    }
}
