/*
 * Converts a received split bill into the details screen model, choosing the status text, the
 * colour and whether the status can still be changed. Only this direction is supported; mapTo
 * throws.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxDetailsUI;

public class SBInboxDetailsMapper implements Mapper<SBInbox, SBInboxDetailsUI> {
    @Override
    @NonNull
    public SBInboxDetailsUI mapFrom(@NonNull SBInbox src) {
        return new SBInboxDetailsUI(src.getItemId())
                .setAmountToPay(src.getSplitAmount())
                .setChangeStatusBtnEnable("Unpaid".equals(src.getStatus()))
                .setDateOfSplitBill(src.getBillDate())
                .setDescription(src.getDescription())
                .setNote(src.getNote())
                .setRejectMsg(src.getReason())
                .setSenderName(src.getCreatorName())
                .setStatusColor(getStatusColor(src))
                .setStatusTitle(getStatusTitle(src))
                ;
    }

    @Override
    @NonNull
    public SBInbox mapTo(@NonNull SBInboxDetailsUI src) {
        throw new UnsupportedOperationException();
    }

    private int getStatusColor(@NonNull SBInbox src) {
        // Matches "Paid" case-sensitively; every other status, "Denied" included, gets the red
        // colour.
        return "Paid".equals(src.getStatus()) ? R.color.debt_green : R.color.debt_red;
    }

    private int getStatusTitle(@NonNull SBInbox src) {
        // Case-insensitive: "paid" gives the paid title, "DENIED" gives the denied title, and any
        // other value, null included, falls back to the unpaid title.
        return "Paid".equalsIgnoreCase(src.getStatus()) ? R.string.sb_status_paid :
                "Denied".equalsIgnoreCase(src.getStatus())?R.string.sb_status_denied:
                        R.string.sb_status_unpaid;
    }
}
