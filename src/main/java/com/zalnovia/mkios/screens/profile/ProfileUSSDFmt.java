/*
 * Shows USSD command buttons, three per row, for the plan chosen in a radio group, which picks
 * USSDType.HALO or SYMPATHY. Tapping a command opens a ConfirmationDialog, except FAVORITE, which
 * opens FavoriteCommands. The confirmation returns as an OnConfirmationEvent to onConfirmed, which
 * sends the USSD code. The chosen plan lives in State, is saved into the instance bundle and is
 * restored in onActivityCreated. Radio and button listeners are attached in onResume and detached
 * in onPause.
 */
package com.zalnovia.mkios.screens.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.update.Sequence;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileUSSDFmt extends GeneralFragment
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup mRadioGroup;
    private LinearLayout mCommandsContainer;
    /**
     * Every command view currently shown. initCommands rebuilds it, and the lifecycle methods use
     * it to attach and detach click listeners.
     */
    private List<View> mButtons = new ArrayList<>();

    /**
     * Sequence id that tells this fragment's confirmations apart from others arriving on the event
     * bus.
     */
    private static final int REQ_CONF_EXECUTE = Sequence.get().nextInt();

    /**
     * A fresh State has mHaloType false, so SYMPATHY is selected the first time.
     */
    private State mState = new State();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_profile_ussd, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.profile_ussd_radio);
        mCommandsContainer = (LinearLayout) view.findViewById(R.id.profile_ussd_commands_container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        }

        // Called before onResume attaches the listener. The buttons are built here, once the radio
        // button shows the restored plan.
        mRadioGroup.check(mState.mHaloType ? R.id.profile_ussd_halo : R.id.profile_ussd_sympathy);
        // The radio listener is not yet attached, so the check above triggers no second build.
        initCommands();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Buttons already received this listener in getCommandView; setting it again restores what
        // onPause cleared.
        mRadioGroup.setOnCheckedChangeListener(this);
        for (View button : mButtons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onPause() {
        for (View button : mButtons) {
            button.setOnClickListener(null);
        }

        mRadioGroup.setOnCheckedChangeListener(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_STATE, mState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The state is updated before the rebuild, so a later save keeps the new plan.
        mState.mHaloType = checkedId == R.id.profile_ussd_halo;
        initCommands();
    }

    private void initCommands() {
        // Reads the radio group rather than mState; onActivityCreated checks the plan's button
        // before the first build.
        boolean haloChecked = mRadioGroup.getCheckedRadioButtonId() == R.id.profile_ussd_halo;

        List<USSDCommand> commands = (haloChecked ? USSDType.HALO : USSDType.SYMPATHY).getCommands();

        // Old rows and their listeners are dropped, and mButtons is cleared, so the list holds
        // only the views built next.
        mCommandsContainer.removeAllViews();

        for (View button : mButtons) {
            button.setOnClickListener(null);
        }

        mButtons.clear();


        // Steps by three, padding missing slots with null. HALO has 11 commands, so at i=9 c1 is
        // BANK_PRODUCTS, c2 is FAVORITE and c3 is null. SYMPATHY has 13, so at i=12 only FAVORITE
        // remains.
        for (int i = 0; i < commands.size(); i += 3) {
            USSDCommand c1 = commands.get(i);
            USSDCommand c2 = i + 1 >= commands.size() ? null : commands.get(i + 1);
            USSDCommand c3 = i + 2 >= commands.size() ? null : commands.get(i + 2);
            LinearLayout row = getCommandRow(c1, c2, c3);
            mCommandsContainer.addView(row);
        }
    }

    private LinearLayout getCommandRow(@NonNull USSDCommand c1, @Nullable USSDCommand c2, @Nullable USSDCommand c3) {
        final LinearLayout tableRow = new LinearLayout(getActivity());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Zero width with weight 1 gives each of the three cells, Spaces included, an equal share
        // of the row.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        final int p = getResources().getDimensionPixelSize(R.dimen.padding_small);
        params.setMargins(p, p, p, p);

        // A lone command sits centred between two Spaces; two commands fill the left and middle
        // cells.
        if (c2 == null) {
            tableRow.addView(getEmptyView(), params);
            tableRow.addView(getCommandView(c1), params);
            tableRow.addView(getEmptyView(), params);
        } else if (c3 == null) {
            tableRow.addView(getCommandView(c1), params);
            tableRow.addView(getCommandView(c2), params);
            tableRow.addView(getEmptyView(), params);
        } else {
            tableRow.addView(getCommandView(c1), params);
            tableRow.addView(getCommandView(c2), params);
            tableRow.addView(getCommandView(c3), params);
        }

        return tableRow;
    }

    @NonNull
    private View getCommandView(@NonNull USSDCommand command) {
        final View item = View.inflate(getActivity(), R.layout.profile_ussd_command_item, null);
        final TextView tv = (TextView) item.findViewById(R.id.profile_ussd_command);
        tv.setText(command.getTitle());
        item.setBackgroundResource(command.getIcon());
        // The tag carries the command so onClick can recover it from the view.
        item.setTag(command);
        // Set here as well as in onResume, so buttons rebuilt by a radio change while resumed are
        // clickable at once.
        item.setOnClickListener(this);
        mButtons.add(item);
        return item;
    }

    @NonNull
    private View getEmptyView() {
        return new Space(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Views without a USSDCommand tag are ignored.
        USSDCommand command = (USSDCommand) v.getTag();
        if (command != null) {
            // FAVORITE has an empty code, so it opens the favorites screen instead of dialling.
            if (command == USSDCommand.FAVORITE) {
                startActivity(new Intent(getActivity(), FavoriteCommands.class));
            } else {
                Bundle bundle = new Bundle();
                // The command travels in the dialog's arguments and comes back in the event's
                // arguments.
                bundle.putSerializable(ARG_COMMAND, command);
                ConfirmationDialog.showSingle(getActivity().getSupportFragmentManager(),
                        getString(R.string.msg_conf_profile_ussd_execute, getString(command.getTitle())),
                        REQ_CONF_EXECUTE, bundle);
            }
        }
    }

    /**
     * Otto calls this for every OnConfirmationEvent once the object is on a bus; the request id
     * keeps only this fragment's confirmations.
     */
    @Subscribe
    public void onConfirmed(OnConfirmationEvent event) {
        if (event.getReqId() == REQ_CONF_EXECUTE) {
            USSDCommand ussdCommand = (USSDCommand) event.getArguments().getSerializable(ARG_COMMAND);
            AppTools.sendUSSDRequest(getActivity(), ussdCommand.getCommand());
        }
    }

    /**
     * Serializable so it can be stored in the instance-state Bundle.
     */
    private static class State implements Serializable {
        private boolean mHaloType;
    }

    private static final String ARG_STATE = "ARG_STATE";
    private static final String ARG_COMMAND = "ARG_COMMAND";
}
