/*
 * Dialog for adding a USSD favourite. The user picks a SIM card type, and the second spinner is
 * refilled with that type's commands whose dialog class is a FavoriteCmd. OK opens the chosen
 * command's dialog in favourite mode and closes this one. Each change of SIM type selection
 * rebuilds the command list.
 */
package com.zalnovia.mkios.screens.ussd;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.SpinnerAdapter;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.screens.ussd.command.FavoriteCmd;

import java.util.ArrayList;
import java.util.List;

public class AddFavoriteDialog extends GeneralDialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    // views
    private Spinner mSimTypes;
    private Spinner mCommands;
    private View mCancel;
    private View mNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_add_ussd_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSimTypes = (Spinner) view.findViewById(R.id.sim_card_types);
        mCommands = (Spinner) view.findViewById(R.id.ussd_commands);
        mCancel = view.findViewById(R.id.b_cancel);
        mNext = view.findViewById(R.id.b_ok);
        // Lists every SimCardType in declaration order. setCommands then fills the second spinner
        // for whichever type starts out selected.
        mSimTypes.setAdapter(new SimCardAdapter(getActivity(), SimCardType.values()));
        setCommands();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached only while resumed and detached again in onPause, so no callback
        // reaches a paused dialog.
        mCancel.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mSimTypes.setOnItemSelectedListener(this);
    }

    @Override
    public void onPause() {
        mSimTypes.setOnItemSelectedListener(null);
        mCancel.setOnClickListener(null);
        mNext.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            dismiss();
        } else if (v == mNext) {
            onSubmit();
        }
    }

    /**
     * If either spinner has no selection, this does nothing and keeps the dialog open. That
     * happens, for example, when the chosen SIM type offers no favourite-capable command.
     */
    private void onSubmit() {
        SimCardType simCardType = (SimCardType) mSimTypes.getSelectedItem();
        USSDCommand ussdCommand = (USSDCommand) mCommands.getSelectedItem();
        if ((simCardType != null) && (ussdCommand != null)) {
            // true selects favourite mode, and null means there is no existing favourite, so the
            // command dialog starts without one.
            ussdCommand.open(getGeneralActivity(), simCardType, true, null);
            dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any selection event, including re-selecting the same SIM type, rebuilds the command
        // adapter and resets its selection.
        setCommands();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void setCommands() {
        SimCardType simCardType = (SimCardType) mSimTypes.getSelectedItem();
        if (simCardType == null) {
            mCommands.setAdapter(null);
        } else {
            List<USSDCommand> commands = new ArrayList<>();
            for (USSDCommand ussdCommand : simCardType.getCommands()) {
                // A command with no dialog class is skipped here, because isAssignableFrom throws
                // on a null argument.
                if (ussdCommand.getDialogFmtClass() == null) {
                    continue;
                }
                // Keeps a command only if its dialog class is FavoriteCmd or a subtype. Spinner
                // order follows the SIM type's command list.
                if (FavoriteCmd.class.isAssignableFrom(ussdCommand.getDialogFmtClass())) {
                    commands.add(ussdCommand);
                }
            }
            mCommands.setAdapter(new CommandAdapter(getActivity(), commands));
        }
    }

    private static class SimCardAdapter extends SpinnerAdapter<SimCardType> {
        public SimCardAdapter(Context context, SimCardType[] objects) {
            super(context, objects);
        }

        @Override
        protected String getTitle(int position) {
            SimCardType type = getItem(position);
            // Shows as "title (description)", with both parts read from string resources.
            return String.format("%s (%s)",
                    getContext().getString(type.getTitle()),
                    getContext().getString(type.getDescription()));
        }
    }

    private static class CommandAdapter extends SpinnerAdapter<USSDCommand> {
        public CommandAdapter(Context context, List<USSDCommand> objects) {
            super(context, objects);
        }

        @Override
        protected String getTitle(int position) {
            USSDCommand command = getItem(position);
            return getContext().getString(command.getTitle());
        }
    }
}
