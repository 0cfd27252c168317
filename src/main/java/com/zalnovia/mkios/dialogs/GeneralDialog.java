/*
 * Base for dialogs hosted by a GeneralActivity. It rejects any other host and, while resumed,
 * registers the dialog on both the Otto bus and the greenrobot EventBus so subclasses can receive
 * events. Its helper getters forward to the host activity.
 */
package com.zalnovia.mkios.dialogs;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.OttoBus;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import org.jetbrains.annotations.Nullable;

public abstract class GeneralDialog extends DialogFragment {

    /**
     * Set only when registerSticky succeeded, so onPause unregisters only what was actually
     * registered.
     */
    private boolean mHasEventBusRegistered;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked once here so the casts in the helpers below cannot fail while the dialog is
        // attached.
        if (!(activity instanceof GeneralActivity))
            throw new RuntimeException("The attached Activity should be General Activity.");
    }

    @Override
    public void onResume() {
        super.onResume();
        OttoBus.get().register(this);

        try {
            // Sticky registration also delivers the latest sticky event of each subscribed type
            // right away. A failure is caught and recorded instead of crashing the dialog.
            EventBus.getDefault().registerSticky(this);
            mHasEventBusRegistered = true;
        } catch (EventBusException ignored) {
            mHasEventBusRegistered = false;
        }
    }

    @Override
    public void onPause() {
        try {
            if (mHasEventBusRegistered) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            //if we try to unregister not registered object then we get exception
        }
        OttoBus.get().unregister(this);
        super.onPause();
    }

    public SpiceManager getSpiceManager() {
        return ((GeneralActivity) getActivity()).getSpiceManager();
    }

    public GeneralActivity getGeneralActivity() {
        return (GeneralActivity) getActivity();
    }

    public MkiosApplication getApplication() {
        return getGeneralActivity().getMkiosApplication();
    }

    public void showLoader(@Nullable String message) {
        ((GeneralActivity) getActivity()).showLoader(message);
    }

    public void hideLoader() {
        ((GeneralActivity) getActivity()).hideLoader();
    }
}
