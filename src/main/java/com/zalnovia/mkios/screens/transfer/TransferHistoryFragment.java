/*
 * Transfer history list: it reads from Realm the history items of the current reseller whose type
 * is TRANSFER.
 */
package com.zalnovia.mkios.screens.transfer;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.screens.history.HistoryFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;

import io.realm.Realm;

import java.util.List;

public class TransferHistoryFragment extends HistoryFragment {
    @Override
    protected List<RealmHistoryItem> getItems(@NonNull Realm realm) {
        // findAllSorted with false sorts by timestamp descending, so the newest transfer comes
        // first. The reseller id is read from preferences on each call.
        return realm.where(RealmHistoryItem.class)
                .equalTo("userId", PreferenceSettings.from(getActivity()).getRsId())
                .equalTo("type", TrxType.TRANSFER)
                .findAllSorted("timestamp", false);
    }
}
