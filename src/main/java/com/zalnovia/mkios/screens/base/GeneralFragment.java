/*
 * Base fragment that subscribes itself to two event buses while started and passes loader-dialog,
 * keyboard and request-manager calls through to its host activity. Registration happens in onStart
 * and is undone in onStop, with a flag recording whether the sticky registration succeeded. The
 * loader and SpiceManager helpers require the host to be a GeneralActivity and throw otherwise.
 */
package com.zalnovia.mkios.screens.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.OttoBus;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import org.jetbrains.annotations.Nullable;

public class GeneralFragment extends Fragment {

    /**
     * Set in onStart; true only when sticky registration did not throw, so onStop tries to
     * unregister only a fragment that actually registered.
     */
    private boolean mHasEventBusRegistered;

    @Override
    public void onStart() {
        super.onStart();
        OttoBus.get().register(this);
        try {
            // Sticky registration also delivers the most recent sticky events at once; if the
            // library rejects this subscriber it throws EventBusException, and the fragment then
            // simply stays off this bus.
            EventBus.getDefault().registerSticky(this);
            mHasEventBusRegistered = true;
        } catch (EventBusException e) {
            mHasEventBusRegistered = false;
        }
    }

    @Override
    public void onStop() {
        try {
            if (mHasEventBusRegistered) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            // just skip the exception
        }
        // Buses are released in reverse order of onStart, with the Otto bus unregistered
        // unconditionally because its registration had no failure path.
        OttoBus.get().unregister(this);
        super.onStop();
    }

    @Deprecated
    public void showErrorDialog(String title, String message) {
        Activity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    public void hideKeyboard(Activity activity) {
        AppTools.hideKeyboard(activity);
    }

    public void showKeyboard(Activity activity, View view) {
        AppTools.showKeyboard(activity, view);
    }

    protected SpiceManager getSpiceManager() {
        checkInstanceOfActivity();
        return ((GeneralActivity) getActivity()).getSpiceManager();
    }

    public GeneralActivity getGeneralActivity() {
        checkInstanceOfActivity();
        return (GeneralActivity) getActivity();
    }

    public void showLoader(@Nullable String message) {
        showLoader(message, true);
    }

    public void showLoader(@Nullable String message, boolean cancellable) {
        checkInstanceOfActivity();
        ((GeneralActivity) getActivity()).showLoader(message, cancellable);
    }

    public void hideLoader() {
        checkInstanceOfActivity();
        ((GeneralActivity) getActivity()).hideLoader();
    }

    /**
     * Also throws while the fragment is detached, because getActivity() is then null and null is
     * never an instance of GeneralActivity.
     */
    private void checkInstanceOfActivity() {
        if (!(getActivity() instanceof GeneralActivity)) {
            throw new UnsupportedOperationException("You need to use GeneralActivity of Fragment container.");
        }
    }
}
