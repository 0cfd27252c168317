/*
 * Backs the receipt with a transaction stored in the local Realm file "history.realm". initArgs
 * puts a type and transaction id into the arguments, and onAttach opens the Realm and takes the
 * first item matching the current user, that type and that id. onDetach closes the Realm. When no
 * item matches the dialog dismisses itself, and the getters fall back to null, 0 or success.
 * Favorite hands the item to FavoriteDialogFactory.
 */
package com.zalnovia.mkios.dialogs.edc;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.domain.history.TransactionStatus;
import com.zalnovia.mkios.screens.history.FavoriteDialogFactory;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.RealmUtils;

import io.realm.Realm;

public abstract class HistoryEDCDialog extends EDCDialog {
    private static final String ARG_TRX_ID = "ARG_TRX_ID";
    private static final String ARG_TYPE = "ARG_TYPE";

    @NonNull
    private Realm mRealm;

    @Nullable
    private RealmHistoryItem mHistoryItem;

    /**
     * Call before showing; it replaces any existing arguments and returns the same instance so
     * calls can be chained.
     */
    public static <T extends HistoryEDCDialog> T initArgs(@NonNull T instance, int type, @NonNull String id) {
        instance.setArguments(new Bundle());
        instance.getArguments().putInt(ARG_TYPE, type);
        instance.getArguments().putString(ARG_TRX_ID, id);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A Realm is opened on each attach and closed in onDetach; the found item is a managed
        // object of this Realm, so it must not be read after detach.
        mRealm = Realm.getInstance(activity, "history.realm");
        if (getArguments() != null) {
            mHistoryItem = mRealm.where(RealmHistoryItem.class)
                    .equalTo("userId", PreferenceSettings.from(activity).getRsId())
                    .equalTo("type", getArguments().getInt(ARG_TYPE, -1))
                    .equalTo("transactionId", getArguments().getString(ARG_TRX_ID, ""))
                    .findFirst();
        }

        if (mHistoryItem == null) {
            // With no match, dismiss runs during attach; the null-safe getters keep the view code
            // working meanwhile.
            dismiss();
        }
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Nullable
    public RealmHistoryItem getHistoryItem() {
        return mHistoryItem;
    }

    @Nullable
    protected String getHistoryValue(@NonNull String key) {
        return getHistoryItem() == null ? null : RealmUtils.findValue(getHistoryItem().getRequestParams(), key);
    }

    @Nullable
    protected String getHistoryAmount() {
        // The raw amount goes through String.valueOf into the rp_price string, with no null
        // fallback like the one in BillingEDCDialog.
        return getHistoryItem() == null ? null : getString(R.string.rp_price, String.valueOf(getHistoryItem().getAmount()));
    }

    @Nullable
    @Override
    protected String getTransactionId() {
        return mHistoryItem == null ? null : mHistoryItem.getTransactionId();
    }

    @Override
    protected long getTransactionDate() {
        return mHistoryItem == null ? 0L : mHistoryItem.getTimestamp();
    }

    @Override
    protected boolean isStatusSuccess() {
        // status -1 marks a failed transaction
        return mHistoryItem == null || mHistoryItem.getStatus() != TransactionStatus.FAILED;
    }

    @Override
    protected void onFavorite() {
        FavoriteDialogFactory.showFavorite(getActivity().getSupportFragmentManager(), mHistoryItem);
    }
}
