/*
 * Dialog that saves a Chip Rs PIN and tells listeners it was set. showInstance opens it once per
 * fragment manager and stores the caller's bundle in its arguments. When the inherited
 * confirmation calls onConfirmed, the PIN is written to JBSettings first, and then an
 * OnChipRsPinSetUpEvent carrying that bundle is posted on the default EventBus.
 */
package com.zalnovia.mkios.screens.topup.chiprs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.topup.PinConfirmationDialog;
import com.zalnovia.mkios.domain.event.OnChipRsPinSetUpEvent;
import com.zalnovia.mkios.settings.JBSettings;

import de.greenrobot.event.EventBus;

/**
 * Allow to setup pin for use Chip Rs
 */
@SuppressWarnings("unused")
public class SetUpChipRsPinDialog extends PinConfirmationDialog {

    private static final String TAG = SetUpChipRsPinDialog.class.getName();

    private static final String ARG_PARAMS = "ARG_PARAMS";

    /**
     * Instantiates dialog with bundle of params
     *
     * @param fm     - Fragment manager
     * @param params - params
     *               these params are posted back with the pin set up event
     */
    public static void showInstance(@NonNull FragmentManager fm, @Nullable Bundle params) {
        // The tag lookup skips showing a second copy while one is already attached.
        if (fm.findFragmentByTag(TAG) == null) {
            SetUpChipRsPinDialog dialog = new SetUpChipRsPinDialog();
            dialog.setArguments(new Bundle());
            dialog.getArguments().putBundle(ARG_PARAMS, params);
            dialog.show(fm, TAG);
        }
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void onConfirmed(@NonNull String pinCode) {
        JBSettings.from(getContext()).updatePin(pinCode);
        EventBus.getDefault().post(new OnChipRsPinSetUpEvent(getArguments() == null ? null : getArguments().getBundle(ARG_PARAMS)));
    }

    @Override
    protected String getLabel() {
        return getResources().getString(R.string.label_pin_chip_rs);
    }

    @Override
    @Nullable
    protected String getChargeFeeLabel() {
        // No charge fee label is shown for setting the PIN.
        return null;
    }
}
