/*
 * Transfer entry screen. It embeds a TransferFieldsFragment, checks it on submit and asks for
 * confirmation. A confirmed OnConfirmEvent sends a UserTransferBalanceRequest. A successful
 * response switches the tabs to history, posts OnTransactionSuccessEvent and opens the transfer
 * receipt dialog. mFieldsFragment is set in onViewCreated, so submit and confirmation handling
 * both depend on the view having been created.
 */
package com.zalnovia.mkios.screens.transfer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.domain.event.OnShowTabEvent;
import com.zalnovia.mkios.domain.event.OnTransactionSuccessEvent;
import com.zalnovia.mkios.domain.transfer.TransferResponse;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.user.UserTransferBalanceRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.update.Sequence;

import de.greenrobot.event.EventBus;

public class TransferFragment extends GeneralFragment implements View.OnClickListener {
    /**
     * Taken once per class load from Sequence. It tags this screen's confirmation dialog so
     * onEvent can skip confirmations meant for other screens.
     */
    private static final int REQ_CONF_TRANSFER = Sequence.get().nextInt();
    private static final String ARG_FIELDS_STATE = "ARG_FIELDS_STATE";

    static public TransferFragment getInstance(@Nullable String phone) {
        // Only the phone is pre-filled; amount, note and debt receiver start null.
        return getInstance(new TransferFieldsFragment.State(phone, null, null, null));
    }

    static public TransferFragment getInstance(@Nullable TransferFieldsFragment.State state) {
        TransferFragment fragment = new TransferFragment();
        fragment.setArguments(new Bundle());
        // A null state is allowed and gives an empty form.
        fragment.getArguments().putSerializable(ARG_FIELDS_STATE, state);
        return fragment;
    }

    @NonNull
    private TransferFieldsFragment mFieldsFragment;

    private View mSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_transfer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mSubmit = view.findViewById(R.id.b_ok);
        // Read every time, but used only when a new fields fragment must be created below.
        TransferFieldsFragment.State state = null;
        if (getArguments() != null) {
            state = (TransferFieldsFragment.State) getArguments().getSerializable(ARG_FIELDS_STATE);
        }
        // A child fields fragment is added only when none is already present in the container.
        mFieldsFragment = (TransferFieldsFragment) getChildFragmentManager().findFragmentById(R.id.frame_fields);
        if (mFieldsFragment == null) {
            mFieldsFragment = TransferFieldsFragment.getInstance(state);
            getChildFragmentManager().beginTransaction().add(R.id.frame_fields, mFieldsFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached in onResume and removed in onPause, so a paused screen ignores taps.
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmit.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmit) {
            onSubmitPressed();
        }
    }

    private void onSubmitPressed() {
        // Missing or invalid fields show a toast and no dialog, for example a ticked debt box with
        // an empty receiver.
        if (!mFieldsFragment.isFieldsFilled()) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
        } else {
            // The text takes amount then phone, in that order. The answer comes back later through
            // onEvent tagged with REQ_CONF_TRANSFER.
            ConfirmationDialog.showSingle(getActivity().getSupportFragmentManager(),
                    getString(R.string.msg_transfer_confirmation,
                            mFieldsFragment.getAmount(),
                            mFieldsFragment.getPhone()
                    )
                    , REQ_CONF_TRANSFER, null);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(@NonNull OnConfirmEvent event) {
        // Three checks must all hold: a positive answer, this screen's request code, and fields
        // still valid. The last check ensures the amount is non-empty and all digits when
        // Integer.valueOf reads it.
        if (event.isHasConfirmed() && event.getRequestId() == REQ_CONF_TRANSFER && mFieldsFragment.isFieldsFilled()) {
            showLoader(null);
            getSpiceManager().execute(new UserTransferBalanceRequest(getActivity(), mFieldsFragment.getPhone(),
                    Integer.valueOf(mFieldsFragment.getAmount()), mFieldsFragment.getNote(),
                    mFieldsFragment.getDebtReceiver()), new SimpleRequestListener<TransferResponse>(getGeneralActivity()) {
                @Override
                public void onRequestSuccess(TransferResponse result) {
                    super.onRequestSuccess(result);
                    if (result != null) {
                        // A null result does nothing. Otherwise this screen's history tab is
                        // shown, OnTransactionSuccessEvent subscribers are notified, and the
                        // receipt dialog opens for the returned transaction id.
                        OnShowTabEvent.showHistoryTab(TransferTabsFragment.SCREEN_ID);
                        EventBus.getDefault().post(new OnTransactionSuccessEvent());
                        TransferEDCDialog.getInstance(result.getTrxId()).show(getActivity().getSupportFragmentManager(),
                                TransferEDCDialog.class.getName());
                    }
                }
            });
        }
    }
}
