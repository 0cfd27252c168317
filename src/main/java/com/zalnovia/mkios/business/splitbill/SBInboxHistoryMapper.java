/*
 * Maps one received split bill to a history row, using the bill id as the row id, the amount as
 * text, and a status title and colour. The reverse mapping throws.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;

public class SBInboxHistoryMapper implements Mapper<SBInbox, SBHistoryItemUI> {
	@Override
	@NonNull
	public SBHistoryItemUI mapFrom(@NonNull SBInbox src) {
		return new SBHistoryItemUI(
				src.getBillId(),
				src.getBillDate(),
				String.valueOf(src.getSplitAmount()),
				src.getDescription(),
				src.getStatus(),
				getStatusTitle(src),
				getStatusColor(src)
		);
	}

	private int getStatusTitle(@NonNull SBInbox src) {
		return "Paid".equalsIgnoreCase(src.getStatus()) ? R.string.sb_status_paid :
				"Denied".equalsIgnoreCase(src.getStatus())?R.string.sb_status_denied:
						R.string.sb_status_unpaid;
	}

	private int getStatusColor(@NonNull SBInbox src) {
		// Unlike the details mapper, this colour check ignores case, so "paid" is green; every
		// other status is red.
		return "Paid".equalsIgnoreCase(src.getStatus()) ? R.color.debt_green : R.color.debt_red;
	}

	@Override
	@NonNull
	public SBInbox mapTo(@NonNull SBHistoryItemUI src) {
		throw new UnsupportedOperationException();
	}
}
