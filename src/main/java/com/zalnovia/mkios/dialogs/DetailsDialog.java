package com.zalnovia.mkios.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.AppTools;

/**
 * Shows the full details (server message or description) of a history entry. The text can be
 * copied.
 */
public class DetailsDialog extends DialogFragment {
    private static final String ARG_DETAILS = "ARG_DETAILS";

    public static void showDetails(@NonNull FragmentManager fm, @Nullable String details) {
        DetailsDialog dialog = new DetailsDialog();
        // The details are passed as an argument, so they survive the fragment being recreated.
        dialog.setArguments(new Bundle());
        dialog.getArguments().putString(ARG_DETAILS, details);
        dialog.show(fm, DetailsDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are absent if the dialog was created without showDetails.
        String details = getArguments() == null ? null : getArguments().getString(ARG_DETAILS);

        View view = View.inflate(getActivity(), R.layout.fmt_details_dialog, null);
        TextView detailsView = (TextView) view.findViewById(R.id.tv_details);
        // Entries without details show "N/A" rather than an empty dialog.
        detailsView.setText(TextUtils.isEmpty(details) ? getString(R.string.label_not_available) : details);
        AppTools.initCopyableView(detailsView);

        // A framework AlertDialog inside a support DialogFragment. The close button has no
        // listener, so pressing it just dismisses the dialog.
        return new android.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.info_title)
                .setView(view)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
