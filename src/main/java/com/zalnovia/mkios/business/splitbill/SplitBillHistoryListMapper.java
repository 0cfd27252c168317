/*
 * Converts a list of split bills into history rows, one row per bill in the same order, reusing a
 * single item mapper. An empty list gives an empty result.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBHistoryItemUI;

public class SplitBillHistoryListMapper implements Mapper<SplitBill.List, SBHistoryItemUI.List> {

    @NonNull
    private final SplitBillHistoryMapper mItemMapper = new SplitBillHistoryMapper();

    @NonNull
    @Override
    public SBHistoryItemUI.List mapFrom(@NonNull SplitBill.List src) {
        SBHistoryItemUI.List result = new SBHistoryItemUI.List();
        for (SplitBill splitBill : src) {
            result.add(mItemMapper.mapFrom(splitBill));
        }
        return result;
    }

    @NonNull
    @Override
    public SplitBill.List mapTo(@NonNull SBHistoryItemUI.List src) {
        // Only the forward direction is supported, so every call here throws.
        throw new UnsupportedOperationException();
    }

}
