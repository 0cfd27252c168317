/*
 * Dialog for writing a new complaint about a transaction or viewing an existing one. The static
 * show methods decide the mode: a passed Complaint opens read-only; otherwise a fresh Complaint
 * holding the transaction id and MSISDN is created. Both travel in the fragment arguments.
 * onCreate reads them back, onViewCreated fills the form and toggles the submit, status and answer
 * rows for the mode, and submit validates the question before handing off to onComplaintSubmitted.
 * That hook sends a ComplaintRequest through the activity's SpiceManager and is protected, so
 * subclasses passed to the generic show overload can replace it.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.domain.history.ComplaintResponse;
import com.zalnovia.mkios.domain.topup.HistoryElement;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.payment.ComplaintRequest;

public class ComplaintDialog extends GeneralDialog implements View.OnClickListener {

    /**
     * Set in onCreate from the arguments; the layout code and the submit path read it without a
     * null check.
     */
    @NonNull
    private Complaint mComplaint;
    /**
     * True when an existing complaint was passed to show; the question is then locked and the
     * submit button hidden.
     */
    private boolean mIsReadMode;

    private EditText mQuestion;
    private View mCancel;
    private View mSubmit;

    private static final String ARG_COMPLAIN = "Complain";
    private static final String ARG_READ_ONLY = "ReadOnly";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Complaint complaint = null;
        if (getArguments() != null) {
            complaint = (Complaint) getArguments().getSerializable(ARG_COMPLAIN);
            mIsReadMode = getArguments().getBoolean(ARG_READ_ONLY);
        }
        // A missing argument Bundle or complaint leads straight to dismiss.
        if (complaint == null) {
            dismiss();
        } else {
            mComplaint = complaint;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complaint_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mQuestion = view.findViewById(R.id.complaint_question);
        mCancel = view.findViewById(R.id.complaint_cancel);
        mSubmit = view.findViewById(R.id.complaint_submit);

        mSubmit.setVisibility(mIsReadMode ? View.GONE : View.VISIBLE);
        mQuestion.setText(mComplaint.getQuestion());
        mQuestion.setEnabled(!mIsReadMode);

        // The status row is shown only in read mode and reads closed when the complaint is
        // processed, open otherwise.
        view.findViewById(R.id.complaint_status_layout).setVisibility(mIsReadMode ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.complaint_status)).setText(mComplaint.isProcessed() ? R.string.closed : R.string.open);

        // The answer row appears in either mode whenever the complaint has a non-empty answer.
        view.findViewById(R.id.complaint_answer_layout).setVisibility(TextUtils.isEmpty(mComplaint.getAnswer()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.complaint_answer)).setText(mComplaint.getAnswer());
    }

    /**
     * Exposes the question field so ComplaintTopUpUSSDDialog can apply its length filter.
     */
    protected EditText getQuestionView() {
        return mQuestion;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners exist only between onResume and onPause, so clicks are ignored while the
        // dialog is paused.
        mSubmit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mSubmit.setOnClickListener(null);
        mCancel.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmit) {
            onSubmit();
        } else if (v == mCancel) {
            dismiss();
        }
    }

    @NonNull
    public Complaint getComplaint() {
        return mComplaint;
    }

    private void onSubmit() {
        // An empty question only shows a toast. Otherwise the text is copied into the complaint
        // before the hook runs, so overrides see the edited question.
        if (TextUtils.isEmpty(mQuestion.getText())) {
            Toast.makeText(getActivity(), R.string.complaint_required, Toast.LENGTH_LONG).show();
        } else {
            mComplaint.setQuestion(mQuestion.getText().toString());
            onComplaintSubmitted();
        }
    }

    protected void onComplaintSubmitted() {
        // The loader is shown before the request starts. The success override calls super before
        // it dismisses the dialog and shows the confirmation toast.
        getGeneralActivity().showLoader(getString(R.string.complaint_update));
        getGeneralActivity().getSpiceManager().execute(
                new ComplaintRequest(getActivity(), mComplaint),
                new SimpleRequestListener<ComplaintResponse>(getGeneralActivity()) {
                    @Override
                    public void onRequestSuccess(ComplaintResponse result) {
                        super.onRequestSuccess(result);
                        ComplaintDialog.this.dismiss();
                        Toast.makeText(getActivity(), R.string.complaint_added, Toast.LENGTH_LONG).show();
                    }
                });
    }

    public static void show(@NonNull FragmentManager fm,
                            @NonNull HistoryElement historyElement,
                            @Nullable  Complaint complaint) {

        // The transaction id and MSISDN come from the history element's complaint-specific
        // getters.
        show(fm,
                new ComplaintDialog(),
                historyElement.getTrxIdForComplain(),
                historyElement.getMSISDNForComplain(),
                complaint);
    }

    public static void show(@NonNull FragmentManager fm,
                            @NonNull String trxId,
                            @NonNull String msisdn,
                            @Nullable  Complaint complaint) {

        show(fm,
                new ComplaintDialog(),
                trxId,
                msisdn,
                complaint);
    }

    /**
     * Shared by all overloads and by subclasses. The fragment tag is always the ComplaintDialog
     * class name, whatever type complaintDialog has.
     */
    public static void show(@NonNull FragmentManager fm,
                            @NonNull DialogFragment complaintDialog,
                            @NonNull String trxId,
                            @NonNull String msisdn,
                            @Nullable  Complaint complaint) {


        // An existing complaint is shown read-only; otherwise a new one is created
        boolean readOnly = complaint != null;

        // For an existing complaint the trxId and msisdn parameters are unused, and its own values
        // are kept.
        if (!readOnly) {
            complaint = new Complaint();
            complaint.setTransactionId(trxId);
            complaint.setMsisdn(msisdn);
        }

        // A fresh Bundle replaces any earlier arguments on this dialog instance.
        complaintDialog.setArguments(new Bundle());
        complaintDialog.getArguments().putSerializable(ARG_COMPLAIN, complaint);
        complaintDialog.getArguments().putBoolean(ARG_READ_ONLY, readOnly);
        complaintDialog.show(fm, ComplaintDialog.class.getName());
    }
}
