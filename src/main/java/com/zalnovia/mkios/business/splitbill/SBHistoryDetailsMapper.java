/*
 * Builds the history-details view model for one split bill from the domain object; mapping back
 * throws UnsupportedOperationException. The current user's id, given at construction, decides
 * which items are shown as payable.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryDetailsUI;

import java.util.ArrayList;
import java.util.List;

public class SBHistoryDetailsMapper implements Mapper<SplitBill, SBHistoryDetailsUI> {

    private static final String FRIENDS_DELIMITER = ", ";

    @NonNull
    private String mCurrentUserRsId;

    public SBHistoryDetailsMapper(@NonNull String currentUserRsId) {
        mCurrentUserRsId = currentUserRsId;
    }

    @NonNull
    @Override
    public SBHistoryDetailsUI mapFrom(@NonNull SplitBill src) {
        List<String> friendNames = new ArrayList<>(src.getItems().size());
        List<SBHistoryDetailsUI.Item> itemsUi = new ArrayList<>(src.getItems().size());
        // One pass collects the names for the summary line and one UI item per bill item, both in
        // the bill's item order.
        for (SplitBill.BillItem item : src.getItems()) {
            friendNames.add(item.getName());
            itemsUi.add(mapSplitBillItem(src, item));
        }
        // Names are joined with ", ", so Ann and Bob give "Ann, Bob"; the total is turned into
        // text by String.valueOf without formatting.
        SBHistoryDetailsUI result = new SBHistoryDetailsUI(
                TextUtils.join(FRIENDS_DELIMITER, friendNames),
                String.valueOf(src.getTotalAmount()),
                src.getDescription(),
                src.getNote());
        result.getItems().addAll(itemsUi);
        return result;
    }

    private SBHistoryDetailsUI.Item mapSplitBillItem(@NonNull SplitBill splitBill, @NonNull SplitBill.BillItem billItem) {
        // An item is payable only when the current user is the bill's main user and its status is
        // not exactly "Paid"; the comparison is case-sensitive, a null status counts as unpaid,
        // and a null main id would throw.
        boolean canPay = splitBill.getMainRsId().equals(mCurrentUserRsId) && !"Paid".equals(billItem.getStatus());
        return new SBHistoryDetailsUI.Item(billItem.getItemId(), billItem.getName(),
                String.valueOf(billItem.getSplitAmount()), billItem.getStatus(), canPay, billItem.getReason());
    }

    @NonNull
    @Override
    public SplitBill mapTo(@NonNull SBHistoryDetailsUI src) {
        throw new UnsupportedOperationException();
    }
}
