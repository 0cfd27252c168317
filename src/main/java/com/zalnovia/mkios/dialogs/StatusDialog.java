/*
 * Shows a transaction status and its details from a StatusResponse passed in the arguments.
 * getInstance stores the response, and onCreate reads it back, so it survives recreation of the
 * fragment. onCreateView fills the status and details views and makes the details copyable through
 * AppTools.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.history.StatusResponse;
import com.zalnovia.mkios.tools.AppTools;

public class StatusDialog extends DialogFragment {
    @Nullable
    private StatusResponse mStatusResponse;

    private static final String ARG_STATUS = "status";

    public static StatusDialog getInstance(StatusResponse statusResponse) {
        StatusDialog dialog = new StatusDialog();
        dialog.setArguments(new Bundle());
        // A null response is allowed; the views then keep their layout defaults.
        dialog.getArguments().putSerializable(ARG_STATUS, statusResponse);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by getInstance; without it getArguments() is null
        // here.
        mStatusResponse = (StatusResponse) getArguments().getSerializable(ARG_STATUS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_status_layout, container, false);
        if (mStatusResponse != null) {
            ((TextView) view.findViewById(R.id.transaction_status)).setText(mStatusResponse.getStatus());
            TextView statusDetailsView = (TextView) view.findViewById(R.id.transaction_status_details);
            statusDetailsView.setText(mStatusResponse.getDetails());
            AppTools.initCopyableView(statusDetailsView);
        }
        return view;
    }
}
