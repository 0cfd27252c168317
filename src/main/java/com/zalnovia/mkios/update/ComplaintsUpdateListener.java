/*
 * Re-queries the server for each complaint that the local database lists as pending, and notifies
 * the user when a complaint's answer has changed. update skips the work when no login is stored.
 * On the first complaint it starts one SpiceManager bound to NetworkService, then runs a
 * ComplaintRequest per complaint. A shared AtomicInteger starting at the list size counts finished
 * requests, failed or not, and the manager is stopped when it reaches zero.
 */
package com.zalnovia.mkios.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.ComplaintDBFacade;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.domain.history.ComplaintResponse;
import com.zalnovia.mkios.network.payment.ComplaintRequest;
import com.zalnovia.mkios.screens.main.MainActivity;
import com.zalnovia.mkios.services.NetworkService;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class ComplaintsUpdateListener implements UpdateListener {

    @Override
    public void update(final Context context) {
        String login = PreferenceSettings.from(context).getLogin();
        if (TextUtils.isEmpty(login))
            return;

        final SpiceManager spiceManager = new SpiceManager(NetworkService.class);
        final ComplaintDBFacade facade = new ComplaintDBFacade();
        final List<Complaint> complaintList = facade.getPendingComplaints();
        // With an empty pending list the counter starts at zero, the loop never runs and the
        // manager is never started.
        final AtomicInteger spiceCounter = new AtomicInteger(complaintList.size());
        for (final Complaint complaint : complaintList) {
            if (!spiceManager.isStarted())
                spiceManager.start(context);
            // The request writes the new answer into this same complaint, so the old one is kept.
            final String oldAnswer = complaint.getAnswer();

            spiceManager.execute(new ComplaintRequest(context, complaint), new RequestListener<ComplaintResponse>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // Failures still count down, so the manager stops once every request has
                    // finished either way.
                    if (spiceCounter.decrementAndGet() == 0) {
                        spiceManager.shouldStop();
                    }
                }

                @Override
                public void onRequestSuccess(ComplaintResponse complaintResponse) {
                    if (!TextUtils.equals(oldAnswer, complaintResponse.getAnswer())) {
                        // The notification is built from a fresh copy read from the database by
                        // transaction id, not from the in-memory complaint.
                        showNotification(context, new ComplaintDBFacade().getComplaint(complaint.getTransactionId()));
                    }

                    if (spiceCounter.decrementAndGet() == 0) {
                        spiceManager.shouldStop();
                    }
                }
            });
        }
    }

    private void showNotification(Context context, final Complaint complaintUpdate) {
        // A null id falls back to notification id 0, so all such complaints share that one id.
        Long id = complaintUpdate.getId();
        AppTools.showNotification(
                context,
                id == null ? 0 : id.intValue(),
                context.getString(R.string.complaint),
                complaintUpdate.getAnswer(),
                new Intent(context, MainActivity.class)
        );
    }
}
