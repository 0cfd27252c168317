/*
 * Turns the split-bill creation form data into a SplitBillCreate request; only the form-to-request
 * direction is implemented, and mapping the other way throws UnsupportedOperationException.
 */
package com.zalnovia.mkios.business.splitbill;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SplitBillCreate;
import com.zalnovia.mkios.network.Mapper;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateData;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateNewUI;

public class SBCreateNewMapper implements Mapper<SplitBillCreate, SBCreateData> {

    @Override
    @NonNull
    public SBCreateData mapFrom(@NonNull SplitBillCreate src) {
        throw new UnsupportedOperationException("");
    }

    @Override
    @NonNull
    public SplitBillCreate mapTo(@NonNull SBCreateData src) {
        // The subject becomes the request description and the additional-data comment becomes its
        // note; amount, tips and donation are copied from the main data as they are.
        final SplitBillCreate result = new SplitBillCreate().setDescription(src.getMainData().getSubject())
                .setAmount(src.getMainData().getAmountValue())
                .setTips(src.getMainData().getTipsValue())
                .setDonation(src.getMainData().getDonationValue())
                .setNote(src.getAdditionalData().getComment());
        // Each friend adds one request item, in list order, holding the friend id, name and that
        // friend's own split amount; an empty friend list adds no items.
        for (SBCreateNewUI.FriendItem friendItem : src.getAdditionalData().getFriendItems()) {
            result.getItems().add(new SplitBillCreate.Item().setRsUser(friendItem.getFriendId())
                    .setName(friendItem.getFriendName())
                    .setSplitAmount(friendItem.getAmount()));
        }
        return result;
    }
}
