/*
 * View contract for picking friends from contacts. It can list, invalidate or show empty contacts,
 * enable Next, open contact creation, and return new SplitBill details.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBContactUI;
import com.zalnovia.mkios.tools.view.ICloseScreenView;
import com.zalnovia.mkios.tools.view.IOpenIntentForResultView;

import java.util.List;

public interface ISBFriendsView extends ICloseScreenView, IOpenIntentForResultView {
    void onUpdateContacts(@NonNull List<SBContactUI> newList);

    void onInvalidateContacts();

    void setNextBtnEnable(boolean isEnabled);

    void showEmptyContacts(boolean isEmpty);

    void showCreateNewContactScreen();

    /**
     * Hands the new SplitBill details back as the activity result.
     */
    void setActivityResult(@NonNull SplitBill newSBDetails);
}
