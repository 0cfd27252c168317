/*
 * Validates an SMS response and sends it, together with the stored JBHistory, as a confirmation
 * request. On success it posts the returned history list on the EventBus, shows a toast and closes
 * the view. The SpiceManager is held only between onStart and onStop, and onSubmit does nothing
 * outside that window or while the manager is not started. The submit button is enabled only while
 * the text is non-empty.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnTrxLogChangedEvent;
import com.zalnovia.mkios.domain.jabber.JBHistory;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.jabber.ConfirmPendingRequest;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBTrxLogConfirmationPresenter {
    @NotNull
    private Context mContext;
    @NotNull
    private JBTrxLogConfirmationView mView;
    @NotNull
    private JBHistory mHistory;

    /**
     * Null before onStart and after onStop.
     */
    @Nullable
    private SpiceManager mSpiceManager;

    public JBTrxLogConfirmationPresenter(@NotNull Context context,
                                         @NotNull JBTrxLogConfirmationView view,
                                         @NotNull JBHistory history) {
        mContext = context;
        mView = view;
        mHistory = history;
    }

    public void onStart(@NotNull SpiceManager spiceManager, @NotNull String currentSmsResponseText) {
        mSpiceManager = spiceManager;
        // Sets the submit button's state for text that was already present when starting.
        onTextChanged(currentSmsResponseText);
    }

    public void onStop() {
        mSpiceManager = null;
    }

    public void onSubmit(@NotNull String smsResponse) {
        // With no started manager the submit is dropped silently, with no toast.
        if (mSpiceManager != null && mSpiceManager.isStarted()) {
            // The button is disabled for empty text, but this guard still catches a submit that
            // reaches here with an empty string.
            if (TextUtils.isEmpty(smsResponse)) {
                mView.showToast(mContext.getString(R.string.mandatory_fields), Toast.LENGTH_SHORT);
            } else {
                mView.showProgress(true);
                mSpiceManager.execute(new ConfirmPendingRequest(mContext, mHistory, smsResponse), new AbstractRequestListener<JBHistory.List>(mContext) {
                    @Override
                    protected void showError(@NonNull String message) {
                        mView.showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    protected void hideLoader() {
                        mView.showProgress(false);
                    }

                    @Override
                    public void onRequestSuccess(JBHistory.List result) {
                        super.onRequestSuccess(result);
                        // Subscribers to OnTrxLogChangedEvent receive the list returned by the
                        // request before the dialog closes.
                        EventBus.getDefault().post(new OnTrxLogChangedEvent(result));
                        mView.showToast(mContext.getString(R.string.jb_confirm_success), Toast.LENGTH_SHORT);
                        mView.closeScreen();
                    }
                });

            }
        }
    }

    public void onCancel() {
        mView.closeScreen();
    }

    public void onTextChanged(@NotNull String newText) {
        // For example, "" disables the button and "a" enables it; a whitespace-only string counts
        // as non-empty.
        mView.enableSubmitBtn(!TextUtils.isEmpty(newText));
    }
}
