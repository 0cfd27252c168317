/*
 * Either submits a new complaint or polls for the answer to a stored one, depending on whether the
 * Complaint already has an id. The answer and closed flag from the first element of the server's
 * list are copied into the complaint. The complaint is then inserted or updated through
 * ComplaintDBFacade, and that element is returned.
 */
package com.zalnovia.mkios.network.payment;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.db.ComplaintDBFacade;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.domain.history.ComplaintResponse;
import com.zalnovia.mkios.network.AbstractRequest;

import java.io.IOException;

public class ComplaintRequest extends AbstractRequest<ComplaintResponse,PaymentService> {

    @NonNull
    private Complaint mComplaint;

    public ComplaintRequest(@NonNull Context context, @NonNull Complaint complaint) {
        // A null id means the complaint has not been stored yet, so the request is named
        // "Complain"; otherwise it is "CheckComplainAnswer".
        super(context, complaint.getId() == null ? "Complain" : "CheckComplainAnswer",
                ComplaintResponse.class, PaymentService.class);
        mComplaint = complaint;
    }

    @Override
    public ComplaintResponse loadDataFromNetwork() throws Exception {
        ComplaintResponse.List list;
        if (mComplaint.getId() == null) {
            list = getService().newComplaint(mComplaint.getTransactionId(),
                    mComplaint.getMsisdn(),
                    mComplaint.getQuestion(),
                    getShortLoginParams());
        } else {
            list = getService().checkComplaint(mComplaint.getTransactionId(),
                    getShortLoginParams());
        }

        // A null or empty list throws, so the database is left untouched.
        if (list == null || list.isEmpty()) {
            throw new IOException("The response list for complaint is empty");
        }

        ComplaintResponse cr = list.get(0);
        final ComplaintDBFacade facade = new ComplaintDBFacade();

        mComplaint.setAnswer(cr.getAnswer());
        mComplaint.setProcessed(cr.isClosed());

        // Same null-id test as the constructor: unsaved complaints are inserted and stored ones
        // are updated.
        if (mComplaint.getId() != null) {
            facade.updateObject(mComplaint);
        } else {
            facade.insertObject(mComplaint);
        }

        return cr;
    }
}
