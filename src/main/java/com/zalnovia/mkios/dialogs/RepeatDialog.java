/*
 * Hosts a child fragment inside a dialog, built from a Serializable state kept in the arguments. A
 * subclass factory passes a new instance and its state to getInstance, and the subclass turns that
 * state into a fragment in getRepeatFragment. onViewCreated adds that fragment to the layout's
 * container once. The dialog dismisses itself when no fragment can be built or when a transaction
 * success event reaches it.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTransactionSuccessEvent;

import java.io.Serializable;

public abstract class RepeatDialog extends GeneralDialog {

    private static final String ARG_FIELDS_STATE = "ARG_FIELDS_STATE";

    /**
     * Replaces any existing arguments with a fresh Bundle holding only the state, so it has to run
     * before the fragment is attached; it returns the same instance so subclass factories can
     * return it directly.
     */
    protected static <T extends RepeatDialog> T getInstance(@NonNull T instance, @NonNull Serializable state) {
        instance.setArguments(new Bundle());
        instance.getArguments().putSerializable(ARG_FIELDS_STATE, state);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.repayment_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager has already restored the fragment added
        // earlier, so adding again would stack a second copy in the container.
        if (getChildFragmentManager().findFragmentById(R.id.fl_repayment_dialog) != null) {
            return;
        }
        Serializable state = getArguments() == null ? null : getArguments().getSerializable(ARG_FIELDS_STATE);
        // Missing arguments or missing state skip the subclass call, so getRepeatFragment only
        // ever receives non-null state.
        Fragment repeatFragment = state == null ? null : getRepeatFragment(state);
        if (repeatFragment == null) {
            dismiss();
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.fl_repayment_dialog, repeatFragment).commit();
        }
    }

    public void onEventMainThread(OnTransactionSuccessEvent event) {
        dismiss();
    }

    /**
     * Returning null closes the dialog instead of showing an empty container.
     */
    @Nullable
    protected abstract Fragment getRepeatFragment(@NonNull Serializable state);
}
