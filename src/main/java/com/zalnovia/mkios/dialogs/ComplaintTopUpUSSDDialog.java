/*
 * Variant of the complaint dialog that caps the question length. On submit it saves the complaint
 * to the local database and sends it by USSD instead of making the parent's network request.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.View;

import com.zalnovia.mkios.db.ComplaintDBFacade;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.domain.topup.HistoryElement;
import com.zalnovia.mkios.tools.USSDTools;

public class ComplaintTopUpUSSDDialog extends ComplaintDialog {

    private static final int MAX_LENGTH_COMPLAINT = 65;

    public static void show(@NonNull FragmentManager fm,
                             @NonNull HistoryElement historyElement,
                             @Nullable Complaint complaint) {
        show(fm,
                new ComplaintTopUpUSSDDialog(),
                historyElement.getTrxIdForComplain(),
                historyElement.getMSISDNForComplain(),
                complaint);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(MAX_LENGTH_COMPLAINT);
        getQuestionView().setFilters(filters);
        // Setting the text again runs it through the new length filter, trimming a longer question
        // loaded from the complaint.
        getQuestionView().setText(getQuestionView().getText());
    }

    @Override
    protected void onComplaintSubmitted() {
        final ComplaintDBFacade facade = new ComplaintDBFacade();
        // A complaint with an id is already stored and gets updated; a new one without an id is
        // inserted.
        if (getComplaint().getId() != null) {
            facade.updateObject(getComplaint());
        } else {
            facade.insertObject(getComplaint());
        }

        // The dialog closes right after the USSD call, with no result callback.
        USSDTools.makeComplaint(getActivity(), getComplaint().getQuestion());
        dismiss();
    }
}
