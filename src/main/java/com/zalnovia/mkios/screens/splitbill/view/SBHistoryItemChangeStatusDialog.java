/*
 * Lists split bill actions by title and passes the one tapped to the host activity. showDialog
 * copies the actions into the fragment arguments, and onCreate restores them into mActions.
 * onCreateDialog builds the titles in the same order, so a tapped row's position indexes the
 * matching action.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.splitbill.SBAction;

import java.util.ArrayList;
import java.util.List;

public class SBHistoryItemChangeStatusDialog extends GeneralDialog implements DialogInterface.OnClickListener {
    private static final String ARG_STATUSES = "ARG_STATUSES";

    @NonNull
    private final List<SBAction> mActions = new ArrayList<>();

    public static void showDialog(@NonNull FragmentManager fm, @NonNull List<SBAction> statuses) {
        SBHistoryItemChangeStatusDialog dialog = new SBHistoryItemChangeStatusDialog();
        dialog.setArguments(new Bundle());
        // Copied into an ArrayList so the Bundle gets a Serializable value that is unaffected by
        // later changes to the caller's list.
        dialog.getArguments().putSerializable(ARG_STATUSES, new ArrayList<>(statuses));
        dialog.show(fm, SBHistoryItemChangeStatusDialog.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActions.clear();
        List<SBAction> actions = (ArrayList) getArguments().getSerializable(ARG_STATUSES);
        // With no stored list the actions stay empty and the dialog shows no rows.
        if (actions != null) {
            mActions.addAll(actions);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> statuses = new ArrayList<>();
        for (SBAction status : mActions) {
            // getTitle supplies a string resource id, resolved here to the displayed text.
            statuses.add(getResources().getString(status.getTitle()));
        }
        ListAdapter statusesAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, statuses);

        return new AlertDialog.Builder(getContext())
                .setAdapter(statusesAdapter, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Taps outside the list bounds are ignored, and so are taps when the host activity does
        // not implement ISelectStatusListener.
        if (which >= 0 && which < mActions.size() && getActivity() instanceof ISelectStatusListener) {
            ((ISelectStatusListener) getActivity()).onSBActionSelected(mActions.get(which));
        }
    }
}
