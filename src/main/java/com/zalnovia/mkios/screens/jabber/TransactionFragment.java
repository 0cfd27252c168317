package com.zalnovia.mkios.screens.jabber;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnChangePinEvent;
import com.zalnovia.mkios.domain.event.OnJBConnectionEvent;
import com.zalnovia.mkios.domain.event.OnTestConnectionEvent;
import com.zalnovia.mkios.domain.event.OnTrxDataUpdatedEvent;
import com.zalnovia.mkios.domain.event.OnTrxPriceSelectedEvent;
import com.zalnovia.mkios.domain.event.OnTrxTypeChangeEvent;
import com.zalnovia.mkios.domain.jabber.JBTrxData;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.jabber.GetPricesRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.services.jabber.JabberService;
import com.zalnovia.mkios.tools.helper.RefreshLayoutHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Transaction tab of oto trx: the SIM's status, transaction type and product prices, with the
 * change-PIN and connection-test buttons. An unregistered user is sent to JBRegistrationActivity
 * once; afterwards the tab offers a register button.
 */
public class TransactionFragment extends GeneralFragment {

    @Nullable
    private JBTrxData mData;
    private PricesAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private View mNotRegisteredView;
    private View mErrorView;
    /**
     * Set once the registration screen has been opened, so the automatic opening happens only once
     * per fragment instance.
     */
    private boolean mRegistrationOpened;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_jb_transaction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNotRegisteredView = view.findViewById(R.id.ll_jb_not_registered);
        mErrorView = view.findViewById(R.id.tv_jb_load_prices_error);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_jb_prices);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_jb_prices);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter = new PricesAdapter(getActivity()));
        // mData survives view recreation, so the kept prices show at once and onStart does not
        // reload them.
        mAdapter.updateData(mData);
        mRefreshLayout.setOnRefreshListener(this::loadPrices);
        // The register button opens registration on every tap, whatever mRegistrationOpened holds.
        view.findViewById(R.id.b_jb_register).setOnClickListener(v -> openRegistration());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so coming back from JBRegistrationActivity switches the tab over
        // to the prices.
        boolean registered = JBRegHelper.isUserRegistered(getActivity());
        mNotRegisteredView.setVisibility(registered ? View.GONE : View.VISIBLE);
        mRefreshLayout.setVisibility(registered ? View.VISIBLE : View.GONE);
        if (!registered) {
            // An unregistered user has no price load to fail, so the error text is hidden.
            mErrorView.setVisibility(View.GONE);
            openRegistrationOnce();
        } else {
            JabberService.tryToStartJabberClient(getActivity());
            // Prices load automatically only while none are held. Later refreshes come from the
            // swipe or from OnTrxDataUpdatedEvent.
            if (mData == null) {
                loadPrices();
            }
        }
    }

    /**
     * The main pager also makes the Oto trx page beside the one the user is on; the registration
     * opens once the user is on it (OtoTrxTabFragment tells its tabs).
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed limits this to a page that was already started while off screen; before that,
        // onStart handles the check.
        if (isVisibleToUser && isResumed() && !JBRegHelper.isUserRegistered(getActivity())) {
            openRegistrationOnce();
        }
    }

    private void openRegistrationOnce() {
        Fragment page = getParentFragment();
        // Opens only when there is no parent page or the parent page is visible. A page built
        // beside the current one waits for setUserVisibleHint.
        if (!mRegistrationOpened && (page == null || page.getUserVisibleHint())) {
            openRegistration();
        }
    }

    private void openRegistration() {
        // Set before the start, so that onStart on return does not open the registration again.
        mRegistrationOpened = true;
        startActivity(new Intent(getActivity(), JBRegistrationActivity.class));
    }

    private void loadPrices() {
        RefreshLayoutHelper.show(mRefreshLayout, true);
        getSpiceManager().execute(new GetPricesRequest(getActivity()), new AbstractRequestListener<JBTrxData>(getActivity()) {
            @Override
            protected void showError(@NonNull String errorMessage) {
                // The error text shows only while no prices are held. Otherwise the old prices
                // stay, and only the toast reports the failure.
                mErrorView.setVisibility(mData == null ? View.VISIBLE : View.GONE);
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void hideLoader() {
                RefreshLayoutHelper.show(mRefreshLayout, false);
            }

            @Override
            public void onRequestSuccess(JBTrxData result) {
                super.onRequestSuccess(result);
                onDataUpdated(result);
            }
        });
    }

    private void onDataUpdated(@NotNull JBTrxData data) {
        mData = data;
        // Any earlier load error is hidden once data arrives.
        mErrorView.setVisibility(View.GONE);
        mAdapter.updateData(data);
    }

    // region EventBus (registered by GeneralFragment between onStart and onStop)

    public void onEventMainThread(@NotNull OnTrxDataUpdatedEvent event) {
        onDataUpdated(event.getData());
    }

    public void onEventMainThread(@NotNull OnTrxPriceSelectedEvent event) {
        // Price taps before any data has loaded are ignored.
        if (mData != null) {
            ChangeProductDialog.showDialog(getFragmentManager(), mData, event.getPrice());
        }
    }

    public void onEventMainThread(@NotNull OnTrxTypeChangeEvent event) {
        if (mData != null) {
            ChangeTrxTypeDialog.showDialog(getGeneralActivity(), mData);
        }
    }

    public void onEventMainThread(@NotNull OnChangePinEvent event) {
        ChangePinDialog.show(getFragmentManager());
    }

    public void onEventMainThread(@NotNull OnTestConnectionEvent event) {
        // Disables the test button until the OnJBConnectionEvent that ends the test turns it back
        // on.
        mAdapter.updateTestBtn(false);
        JabberService.testConnection(getActivity());
    }

    /**
     * Sticky: the last known state arrives on every start, and each test ends with one.
     */
    public void onEventMainThread(@NotNull OnJBConnectionEvent event) {
        mAdapter.updateOnline(event.hasConnected());
        mAdapter.updateTestBtn(true);
    }

    // endregion
}
