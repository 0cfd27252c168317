package com.zalnovia.mkios.screens.transfer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.base.GeneralFragment;

/**
 * First tab of the transfer screen: hosts TransferFragment, prefilled with an optional phone.
 */
public class TransferFirstFragment extends GeneralFragment {
    private static final String ARG_PHONE = "ARG_PHONE";

    public static Bundle createBundle(@Nullable String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE, phone);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_transfer_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the transfer opens with no phone number.
        String phone = getArguments() == null ? null : getArguments().getString(ARG_PHONE, null);
        // Placed only when none is held yet, so a restored transfer fragment keeps its state and a
        // second view creation does not leave two transfer fragments.
        if (getChildFragmentManager().findFragmentByTag(TransferFragment.class.getName()) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.lay_payment, TransferFragment.getInstance(phone), TransferFragment.class.getName())
                    .commit();
        }
    }
}
