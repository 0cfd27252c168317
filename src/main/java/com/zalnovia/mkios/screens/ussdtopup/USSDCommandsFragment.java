/*
 * Builds a grid of USSD command buttons at runtime and sends each click to a dialog or a USSD
 * request. Each USSDCommand value carries a title and a background drawable. Buttons are tagged
 * with their command and collected in mButtons, so that click listeners can be attached in
 * onResume and cleared in onPause. Registration goes through a confirmation dialog whose
 * OnConfirmEvent reply sends the request.
 */
package com.zalnovia.mkios.screens.ussdtopup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.dialogs.topup.BuyBalanceViaUSSDDialog;
import com.zalnovia.mkios.dialogs.topup.CheckBalanceConfirmationDialog;
import com.zalnovia.mkios.dialogs.topup.TransferBalanceViaUSSDDialog;
import com.zalnovia.mkios.domain.event.OnConfirmEvent;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.USSDTools;
import com.zalnovia.mkios.update.Sequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class USSDCommandsFragment extends GeneralFragment implements View.OnClickListener {
    /**
     * Drawn from the shared sequence so that only replies to this fragment's registration dialog
     * trigger the request.
     */
    private static final int REQ_REGISTRATION = Sequence.get().nextInt();

    private ViewGroup mUssdCommandLayout;

    /**
     * Holds every command view that was built, so that listeners can be set or cleared in one
     * pass.
     */
    private List<View> mButtons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_top_up_ussd_command, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUssdCommandLayout = (ViewGroup)view.findViewById(R.id.ussd_commands);
        initCommandButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        setCommandButtonListener(this);
    }

    @Override
    public void onPause() {
        setCommandButtonListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only command views carry a USSDCommand tag, so clicks on any other view are ignored.
        if (v.getTag() instanceof USSDCommand) {
            USSDCommand ussdCommand = (USSDCommand)v.getTag();

            if (ussdCommand == USSDCommand.REGISTER) {
                onRegister();
            } else if (ussdCommand == USSDCommand.CHECK_BALANCE) {
                onCheckBalance();
            } else if (ussdCommand == USSDCommand.CHECK_PROMO) {
                onCheckPromo();
            } else if (ussdCommand == USSDCommand.BUY_BALANCE) {
                BuyBalanceViaUSSDDialog.show(getFragmentManager());
            } else if (ussdCommand == USSDCommand.TRANSFER_BALANCE) {
                TransferBalanceViaUSSDDialog.show(getFragmentManager());
            } else if (ussdCommand == USSDCommand.INFO) {
                onInfo();
            }
        }
    }

    /**
     * Clears both the list and the layout before building, so that a re-created view does not keep
     * stale buttons or listeners. The result is two rows of three commands, each row matching the
     * parent's width.
     */
    private void initCommandButtons() {
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mButtons.clear();
        mUssdCommandLayout.removeAllViews();

        mUssdCommandLayout.addView(getCommandRow(Arrays.asList(USSDCommand.REGISTER,
                USSDCommand.CHECK_BALANCE, USSDCommand.CHECK_PROMO)), params);
        mUssdCommandLayout.addView(getCommandRow(Arrays.asList(USSDCommand.BUY_BALANCE,
                USSDCommand.TRANSFER_BALANCE, USSDCommand.INFO)), params);
    }

    private View getCommandRow(@NonNull List<USSDCommand> commnads) {
        // Width 0 with weight 1 gives each child an equal share of the row, so three commands each
        // take a third.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // One params object with equal margins on all sides is reused for every button in the row.
        final int margin = getResources().getDimensionPixelSize(R.dimen.padding_small);
        params.setMargins(margin, margin, margin, margin);

        final LinearLayout commandesLayout = new LinearLayout(getActivity());
        commandesLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (USSDCommand ussdCommand : commnads) {
            commandesLayout.addView(getCommandView(ussdCommand), params);
        }
        return commandesLayout;
    }

    @NonNull
    private View getCommandView(@NonNull USSDCommand ussdCommand) {
        // Inflated without a parent, so its layout params come from the addView call in
        // getCommandRow.
        final View item = View.inflate(getActivity(), R.layout.profile_ussd_command_item, null);
        final TextView commandView = (TextView)item.findViewById(R.id.profile_ussd_command);
        commandView.setText(ussdCommand.getTitle());

        // The tag is what onClick switches on; the command's drawable becomes the item background.
        item.setTag(ussdCommand);
        item.setBackgroundResource(ussdCommand.getIcon());

        // Registered here so that setCommandButtonListener reaches it.
        mButtons.add(item);
        return item;
    }

    /**
     * Passing null detaches the listener from every button.
     */
    private void setCommandButtonListener(@Nullable View.OnClickListener listener) {
        for (View v : mButtons) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * No data bundle is needed; the reply is matched by REQ_REGISTRATION alone.
     */
    private void onRegister() {
        ConfirmationDialog.showSingle(getFragmentManager(),
                getString(R.string.msg_conf_top_up_register), REQ_REGISTRATION, null);
    }

    private void onCheckBalance() {
        CheckBalanceConfirmationDialog.show(getFragmentManager());
    }

    private void onCheckPromo() {
        USSDTools.checkPromo(getActivity());
    }

    private void onInfo() {
        USSDTools.checkInfo(getActivity());
    }

    public void onEventMainThread(OnConfirmEvent event) {
        // Declined replies and replies to other dialogs are ignored.
        if (event.getRequestId() == REQ_REGISTRATION && event.isHasConfirmed()) {
            USSDTools.sendUssdRequest(getActivity(), "*603#");
        }
    }

    /**
     * Each constant pairs a string resource for the title with a drawable resource used as the
     * button background. Row placement is set in initCommandButtons.
     */
    private enum USSDCommand {
        REGISTER            (R.string.top_up_ussd_1, R.drawable.ic_top_up_ussd_1),
        CHECK_BALANCE       (R.string.top_up_ussd_2, R.drawable.ic_top_up_ussd_2),
        CHECK_PROMO         (R.string.top_up_ussd_3, R.drawable.ic_top_up_ussd_3),
        BUY_BALANCE         (R.string.top_up_ussd_4, R.drawable.ic_top_up_ussd_4),
        TRANSFER_BALANCE    (R.string.top_up_ussd_5, R.drawable.ic_top_up_ussd_5),
        INFO                (R.string.top_up_ussd_6, R.drawable.ic_top_up_ussd_6);

        private int mTitle;
        private int mIcon;

        USSDCommand(int title, int icon) {
            mTitle = title;
            mIcon = icon;
        }

        public int getTitle() {
            return mTitle;
        }

        public int getIcon() {
            return mIcon;
        }
    }
}
