/*
 * Lets the user edit a deposit code, prefilled from the id given to showDialog, and send it to the
 * server with SetDepositIdCodeRequest. showDialog stores the id in the fragment arguments, and
 * onViewCreated copies it into the text field. Click listeners are attached only between onResume
 * and onPause. An empty field shows a toast and keeps the dialog open. Otherwise the request is
 * queued and the dialog closes at once, leaving the response to SaveListener, which is bound to
 * the host activity.
 */
package com.zalnovia.mkios.dialogs.deposit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.deposit.DepositId;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.deposit.SetDepositIdCodeRequest;
import com.zalnovia.mkios.screens.GeneralActivity;

/**
 * Dialog for entering a unique deposit code.
 */
public class UniqueDepositCodeDialog extends GeneralDialog implements View.OnClickListener{
    private static final String ARG_ID = "ARG_ID";
    private EditText mDepositId;
    private View mSubmit;
    private View mCancel;


    public static void showDialog(@NonNull FragmentManager fm, @NonNull String id){

        UniqueDepositCodeDialog dialog = new UniqueDepositCodeDialog();
        // The id goes into the arguments bundle so that it survives when the fragment is
        // recreated.
        dialog.setArguments(new Bundle());
        dialog.getArguments().putString(ARG_ID, id);

        dialog.show(fm, dialog.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_unique_deposit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDepositId = (EditText)view.findViewById(R.id.et_deposit_id);
        mSubmit = view.findViewById(R.id.b_submit);
        mCancel = view.findViewById(R.id.b_cancel);

        // Guards against a dialog built without showDialog, where there are no arguments and the
        // field stays blank.
        if (getArguments() != null) {
            mDepositId.setText(getArguments().getString(ARG_ID));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mSubmit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mCancel.setOnClickListener(null);
        mSubmit.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view == mSubmit){
            onSubmit();
        } else if (view == mCancel) {
            onCancel();
        }
    }

    private void onCancel() {
        dismiss();
    }

    private void onSubmit() {
        String depositId = mDepositId.getText().toString();
        if (TextUtils.isEmpty(depositId)) {
            Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_SHORT).show();
        } else {
            showLoader(null);
            getSpiceManager().execute(new SetDepositIdCodeRequest(
                    getApplication(),
                    depositId
            ), new SaveListener(getGeneralActivity()));
            // The dialog closes without waiting for the response; SaveListener holds the
            // GeneralActivity, so the result still reaches a live screen.
            dismiss();
        }
    }

    /**
     * Static, so it keeps no reference to the dialog that has already been dismissed.
     */
    private static class SaveListener extends SimpleRequestListener<DepositId> {

        public SaveListener(@NonNull GeneralActivity activity) {
            super(activity);
        }

        @Override
        public void onRequestSuccess(DepositId depositId) {
            super.onRequestSuccess(depositId);
            // An alert appears only when the server returns a non-empty message; a null response
            // or a blank message adds nothing beyond the base handling.
            if (depositId != null && !TextUtils.isEmpty(depositId.getMessage())){
                new AlertDialog.Builder()
                        .setMessage(depositId.getMessage())
                        .createAndShow(getActivity().getSupportFragmentManager());
            }
        }
    }
}
