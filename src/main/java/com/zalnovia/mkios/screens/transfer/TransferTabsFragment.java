/*
 * Tab container for the transfer screen. It plugs the transfer form, history and favourites
 * fragments into the shared payment tab layout, and forwards an optional phone number from its own
 * arguments into the first tab's bundle.
 */
package com.zalnovia.mkios.screens.transfer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.AbstractPaymentTabsFragment;
import com.zalnovia.mkios.update.Sequence;

public class TransferTabsFragment extends AbstractPaymentTabsFragment {
    // fragment arguments
    private static final String ARG_PHONE = "ARG_PHONE";
    // screen id
    public static final int SCREEN_ID = Sequence.get().nextInt();

    /**
     * The phone may be null. It is stored as is and handed on later by getFirstTabBundle.
     */
    public static TransferTabsFragment getInstance(@Nullable String phone) {
        TransferTabsFragment fragment = new TransferTabsFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(ARG_PHONE, phone);
        return fragment;
    }

    @Override
    protected int getScreenId() {
        return SCREEN_ID;
    }

    @Override
    protected Class<? extends Fragment> getFirstTabFmt() {
        return TransferFirstFragment.class;
    }

    @Override
    protected Class<? extends Fragment> getHistoryTabFmt() {
        return TransferHistoryFragment.class;
    }

    @Override
    protected Class<? extends Fragment> getFavoriteTabFmt() {
        return TransferFavoritesFragment.class;
    }

    @Override
    protected int getFirstTabName() {
        return R.string.transfer;
    }

    @Nullable
    @Override
    protected Bundle getFirstTabBundle() {
        // Returns null only if arguments were never set. Instances from getInstance always have
        // them.
        return getArguments() == null ?
                null :
                TransferFirstFragment.createBundle(getArguments().getString(ARG_PHONE));
    }
}
