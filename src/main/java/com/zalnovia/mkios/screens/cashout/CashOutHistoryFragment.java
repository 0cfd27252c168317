/*
 * Refund history list. It queries the local Realm store for history items that belong to the
 * stored user id and have the refund type, sorted by descending timestamp so the newest come
 * first.
 */
package com.zalnovia.mkios.screens.cashout;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.screens.history.HistoryFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;

import io.realm.Realm;

import java.util.List;

public class CashOutHistoryFragment extends HistoryFragment {
	@Override
	protected List<RealmHistoryItem> getItems(@NonNull Realm realm) {
		return realm.where(RealmHistoryItem.class)
				.equalTo("userId", PreferenceSettings.from(getActivity()).getRsId())
				.equalTo("type", TrxType.REFUND)
				.findAllSorted("timestamp", false);
	}
}
