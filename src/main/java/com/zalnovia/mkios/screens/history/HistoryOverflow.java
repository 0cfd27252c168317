package com.zalnovia.mkios.screens.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.ComplaintDBFacade;
import com.zalnovia.mkios.dialogs.ComplaintDialog;
import com.zalnovia.mkios.dialogs.DetailsDialog;
import com.zalnovia.mkios.dialogs.StatusDialog;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.domain.history.ComplaintResponse;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.domain.history.StatusResponse;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.payment.CheckStatusRequest;
import com.zalnovia.mkios.network.payment.ComplaintRequest;
import com.zalnovia.mkios.popupmenu.PopupMenu;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.octo.android.robospice.persistence.exception.SpiceException;

import io.realm.Realm;

/**
 * Class which generates proper overflow menu depending on the transaction type.
 */
public abstract class HistoryOverflow {

    @NonNull private GeneralActivity    mGeneralActivity;
    @NonNull private String              mTransactionId;

    public HistoryOverflow(@NonNull GeneralActivity generalActivity, @NonNull String transactionId) {
        mGeneralActivity = generalActivity;
        mTransactionId   = transactionId;
    }

    /**
     * Builds popup menu with all necessary actions.
     * @return built popup menu
     */
    public PopupMenu build() {
        final PopupMenu menu = new PopupMenu(mGeneralActivity);
        // Item order is repeat, status, complaint, info, printout. Repeat, info and printout are
        // always added; status and complaint depend on addStatus and addComplaint.
        menu.add(getRepeatTitle(), getRepeatIcon(), menuItem -> onRepeat());
        if (addStatus())
            menu.add(getStatusTitle(), getStatusIcon(), menuItem -> onStatus());
        if (addComplaint())
            menu.add(getComplaintTitle(), getComplaintIcon(), menuItem -> onComplaint());
        menu.add(getInfoTitle(), getInfoIcon(), menuItem -> onDetails());
        // Printout uses a fixed title and icon that subclasses cannot override.
        menu.add(R.string.printout, R.drawable.ic_printout, menuItem -> onPrintout(getTransactionId()));
        return menu;
    }
    /**
     * Some types of transactions have no status. We need just to skip it in such case.
     * @return {@code true} if we can add status item for this type of action
     */
    protected boolean addStatus()   { return true; }
    /**
     * Some types of transactions have no complaints. We need just to skip it in such case.
     * @return {@code true} if we can add complaint item for this type of action
     */
    protected boolean addComplaint(){ return true; }

    protected abstract int getRepeatTitle();

    protected         int getRepeatIcon() { return R.drawable.redo;  }

    protected         int getStatusTitle() {return R.string.menu_status;}

    protected         int getStatusIcon(){return R.drawable.check_box;}

    protected         int getComplaintTitle(){return R.string.complaint;}

    protected         int getComplaintIcon(){return R.drawable.e_mail;}

    protected         int getInfoTitle() {return R.string.menu_item_show_info;}

    protected         int getInfoIcon(){return R.drawable.moreinfo;}

    /**
     * Repeats the transaction.
     */
    protected abstract void onRepeat();

    /**
     * Retrieves status.
     */
    protected abstract void onStatus();

    /**
     * Makes complaint if it's necessary.
     */
    protected abstract void onComplaint();

    /**
     * Prints out receipt.
     * @param  transactionId transaction id
     */
    protected abstract void onPrintout(@NonNull String transactionId);
    /**
     * Returns transaction id.
     * @return  transaction id
     */
    @NonNull
    public String getTransactionId() {
        return mTransactionId;
    }

    /**
     * Returns transaction type.
     * @return transaction type
     */
    protected abstract int getType();

    /**
     * @return fragment manager
     */
    @NonNull
    public FragmentManager getFm() {
        return mGeneralActivity.getSupportFragmentManager();
    }

    /**
     * @return general activity to interact with it
     */
    @NonNull
    public GeneralActivity getGeneralActivity() {
        return mGeneralActivity;
    }

    /**
     * Retrieves specific history item.
     * @param realm realm provider
     * @return history item or {@code null} if it can't be discovered
     */
    @Nullable
    protected RealmHistoryItem getItem(Realm realm) {
        // Matches on this overflow's type and transaction id. If several match, only the first is
        // returned.
        return realm.where(RealmHistoryItem.class)
                    .equalTo("type",getType())
                    .equalTo("transactionId", getTransactionId())
                    .findFirst();
    }

    protected void onDetails(){
        // A separate realm is opened per call and closed in finally. The server message is read
        // before the close, while the item is still usable.
        Realm realm = Realm.getInstance(mGeneralActivity, "history.realm");
        try {
            final RealmHistoryItem item = getItem(realm);
            // When no item matches, nothing is shown.
            if (item != null)  DetailsDialog.showDetails(getFm(), item.getServerMessage());
        } finally {
            realm.close();
        }
    }

    protected void onStatusSelected(@NonNull final String type) {
        mGeneralActivity.showLoader(null);
        // The status dialog appears only on success. Failure handling is left to
        // SimpleRequestListener.
        mGeneralActivity.getSpiceManager().execute(new CheckStatusRequest(mGeneralActivity, type, getTransactionId()),
            new SimpleRequestListener<StatusResponse>(mGeneralActivity) {
                @Override
                public void onRequestSuccess(StatusResponse result) {
                    super.onRequestSuccess(result);
                    StatusDialog.getInstance(result)
                            .show(getFm(), StatusDialog.class.getName());
                }
            });
    }

    protected void onComplainSelected(@NonNull final String transactionId, @NonNull String msisdn){
        Complaint complaint = getComplaint(transactionId);
        // With no stored complaint, or a processed one, the dialog opens without a request.
        // Otherwise the complaint is sent to the server first.
        if (complaint == null || complaint.isProcessed()) showComplaintDialog(complaint, transactionId, msisdn);
        else {
            mGeneralActivity.showLoader(mGeneralActivity.getResources().getString(R.string.complaint_update), false);
            mGeneralActivity.getSpiceManager().execute(new ComplaintRequest(mGeneralActivity, complaint),
                    new SimpleRequestListener<ComplaintResponse>(mGeneralActivity) {
                        @Override
                        public void onRequestSuccess(ComplaintResponse result) {
                            super.onRequestSuccess(result);
                            // The complaint is reloaded from the database after the request, so
                            // the dialog shows its latest stored state.
                            showComplaintDialog(getComplaint(transactionId), transactionId, msisdn);
                        }

                        @Override
                        public void onRequestFailure(SpiceException exception) {
                            super.onRequestFailure(exception);
                            // On failure the dialog still opens, with whatever complaint is
                            // stored.
                            showComplaintDialog(getComplaint(transactionId), transactionId, msisdn);
                        }
                    });
        }
    }

    @Nullable
    private Complaint getComplaint(@NonNull String transactionId) {
        // A new facade is created for each lookup. Null means no complaint is stored for this
        // transaction.
        return new ComplaintDBFacade().getComplaint(transactionId);
    }

    protected void showComplaintDialog(@Nullable Complaint complaint,
                                       @NonNull final String transactionId,
                                       @NonNull String msisdn) {
        ComplaintDialog.show(getFm(), transactionId, msisdn, complaint);
    }
}
