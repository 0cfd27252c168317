/*
 * Turns a list of received split bills into history UI items one by one, keeping their order; an
 * empty list gives an empty result.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;

public class SBInboxHistoryListMapper implements Mapper<SBInbox.List, SBHistoryItemUI.List> {
	@NonNull
	private final SBInboxHistoryMapper mItemMapper = new SBInboxHistoryMapper();

	@Override
	@NonNull
	public SBHistoryItemUI.List mapFrom(@NonNull SBInbox.List src) {
		SBHistoryItemUI.List result = new SBHistoryItemUI.List();
		for (SBInbox splitBill : src) {
			result.add(mItemMapper.mapFrom(splitBill));
		}
		return result;
	}

	@Override
	@NonNull
	public SBInbox.List mapTo(@NonNull SBHistoryItemUI.List src) {
		throw new UnsupportedOperationException();
	}
}
