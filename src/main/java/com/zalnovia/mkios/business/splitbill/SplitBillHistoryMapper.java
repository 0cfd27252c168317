/*
 * Turns one split bill into a history row. It passes through the id, date, description and status,
 * and adds a title resource and a colour resource chosen from the status.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;

public class SplitBillHistoryMapper implements Mapper<SplitBill, SBHistoryItemUI> {


    @NonNull
    @Override
    public SBHistoryItemUI mapFrom(@NonNull SplitBill src) {
        return new SBHistoryItemUI(src.getBillId(),
                src.getBillDate(),
                String.valueOf(src.getTotalAmount()),
                src.getDescription(),
                src.getStatus(),
                getStatusTitle(src),
                getStatusColor(src)
        );

    }

    private int getStatusTitle(@NonNull SplitBill src) {
        // Only "Closed", in any letter case, picks the closed title. Any other status, null
        // included, gets the open title.
        return "Closed".equalsIgnoreCase(src.getStatus()) ? R.string.sb_status_closed : R.string.sb_status_open ;
    }

    private int getStatusColor(@NonNull SplitBill src) {
        // This check is independent of the title check. Only "Open" is green, so a status such as
        // "Pending" gets the open title but a red colour.
        return "Open".equalsIgnoreCase(src.getStatus()) ? R.color.debt_green : R.color.debt_red;
    }

    @NonNull
    @Override
    public SplitBill mapTo(@NonNull SBHistoryItemUI src) {
        throw new UnsupportedOperationException();
    }
}
