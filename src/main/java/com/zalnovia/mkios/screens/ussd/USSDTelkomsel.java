/*
 * Shows a card-type picker, a grid of command buttons for the selected card type, two fixed
 * command buttons and a web banner. Each card type becomes a radio button tagged with its
 * SimCardType, and each command becomes a button tagged with its USSDCommand. A single onClick
 * reads the tag and either switches the type and rebuilds the grid or opens the command. The
 * selected type lives in a Serializable State, which is saved with the instance state and read
 * back in onCreateView. Click listeners are attached in onResume and removed in onPause.
 */
package com.zalnovia.mkios.screens.ussd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.base.GeneralFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class USSDTelkomsel extends GeneralFragment implements View.OnClickListener {
    private static final String ARG_STATE = "state";
    /**
     * Buttons built for the current card type's commands. renderButtons clears and refills this
     * list, and the resume and pause hooks use it to set and clear listeners.
     */
    private List<View> mButtons = new ArrayList<View>();
    /**
     * Starts with type RS and is replaced by the saved copy when the fragment is recreated.
     */
    private State mState = new State();

    private LinearLayout mButtonsLayout;

    private Button mCheckStock;
    private Button mChangePin;

    private TextView mSimCardTypeName;

    private RadioGroup mCardTypesGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored here, before onViewCreated runs, so the radio buttons and the grid are built
        // from the saved card type.
        if (savedInstanceState != null) {
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        }
        return inflater.inflate(R.layout.fmt_ussd_telkomsel, container, false);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_STATE, mState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSimCardTypeName = (TextView) view.findViewById(R.id.sim_card_type_name);
        mCardTypesGroup = (RadioGroup) view.findViewById(R.id.sim_card_types);
        mButtonsLayout = (LinearLayout) view.findViewById(R.id.sim_card_buttons);
        mCheckStock = (Button) view.findViewById(R.id.ussd_check_stock_btn);
        mChangePin = (Button) view.findViewById(R.id.ussd_change_pin_btn);
        // One params object is shared by every radio button and gives each one a margin of
        // padding_large on its left and right.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.padding_large);
        layoutParams.setMargins(margin, 0, margin, 0);
        for (SimCardType e : SimCardType.values()) {
            RadioButton tv = new RadioButton(getActivity());
            // The id comes from the card type, and the tag carries the type itself, which onClick
            // reads.
            tv.setId(e.getId());
            tv.setLayoutParams(layoutParams);
            tv.setTag(e);
            tv.setText(e.getTitle());
            // Only the button for the stored type starts checked.
            tv.setChecked(mState.mCardType == e);
            mCardTypesGroup.addView(tv);
        }

        // The fixed buttons are tagged with commands, so their clicks take the same USSDCommand
        // branch of onClick as the grid buttons.
        mCheckStock.setTag(USSDCommand.CHECK_STOCK);
        mCheckStock.setText(USSDCommand.CHECK_STOCK.getTitle());
        mChangePin.setTag(USSDCommand.CHANGE_PIN);
        mChangePin.setText(USSDCommand.CHANGE_PIN.getTitle());

        renderButtons();

        WebView banner = (WebView) view.findViewById(R.id.ussd_banner);
        banner.getSettings().setLoadWithOverviewMode(true);
        banner.getSettings().setUseWideViewPort(true);
        banner.setWebChromeClient(new WebChromeClient());
        banner.setWebViewClient(new WebViewClient() {
            // Stays false until the first page has finished loading.
            private boolean hasFinished;

            @Override
            public void onPageFinished(WebView view, String url) {
                hasFinished = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Before the first page finishes, navigations such as redirects load inside the
                // banner. After it, every link opens through an ACTION_VIEW intent and the banner
                // keeps its page.
                if (!hasFinished) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });
        banner.loadUrl(getString(R.string.ussd_banner_url));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set only while the fragment is resumed, so taps after onPause do nothing.
        for (int i = 0; i < mCardTypesGroup.getChildCount(); i++) {
            mCardTypesGroup.getChildAt(i).setOnClickListener(this);
        }
        mCheckStock.setOnClickListener(this);
        mChangePin.setOnClickListener(this);
        for (View b : mButtons) {
            b.setOnClickListener(this);
        }
    }

    @Override
    public void onPause() {
        for (int i = 0; i < mCardTypesGroup.getChildCount(); i++) {
            mCardTypesGroup.getChildAt(i).setOnClickListener(null);
        }
        mCheckStock.setOnClickListener(null);
        mChangePin.setOnClickListener(null);
        for (View b : mButtons) {
            b.setOnClickListener(null);
        }
        super.onPause();
    }

    /**
     * Rebuilds the grid for mState.mCardType. It shows the type's description, drops the old rows
     * and buttons, then lays out the commands two per row, with a single-button row for an odd
     * last one. For example, five commands give rows of 2, 2 and 1.
     */
    private void renderButtons() {
        mSimCardTypeName.setText(mState.mCardType.getDescription());
        mButtonsLayout.removeAllViews();
        // Old buttons stop calling this fragment before they are dropped from the list.
        for (View b : mButtons) {
            b.setOnClickListener(null);
        }
        mButtons.clear();
        List<USSDCommand> commands = mState.mCardType.getCommands();
        for (int i = 0; i < commands.size(); ) {
            View view;
            if (i + 1 < commands.size()) {
                // Java evaluates arguments left to right, so this takes commands i and i+1 and
                // advances i by two.
                view = createDoubleRow(commands.get(i++), commands.get(i++), mButtonsLayout);
            } else {
                view = createSingleRow(commands.get(i++), mButtonsLayout);
            }
            mButtonsLayout.addView(view);
        }
        // New buttons get listeners at once, because a re-render from onClick happens while the
        // fragment is resumed and onResume will not run again.
        for (View b : mButtons) {
            b.setOnClickListener(this);
        }
    }

    private View createDoubleRow(USSDCommand ussdCommand1, USSDCommand ussdCommand2, ViewGroup parent) {
        View view  = LayoutInflater.from(getActivity()).inflate(R.layout.row_double_buttons, parent, false);
        initButton(view, R.id.first, ussdCommand1);
        initButton(view, R.id.second, ussdCommand2);
        return view;
    }

    private View createSingleRow(USSDCommand ussdCommand, ViewGroup parent) {
        View view  = LayoutInflater.from(getActivity()).inflate(R.layout.row_single_buttons, parent, false);
        initButton(view, R.id.first, ussdCommand);
        return view;
    }

    /**
     * Tags the button with its command so onClick can read it, and records the button in mButtons
     * so its listener can be set and cleared.
     */
    private void initButton(View view, int buttonId, USSDCommand ussdCommand) {
        Button ussdBtn = (Button) view.findViewById(buttonId);
        ussdBtn.setTag(ussdCommand);
        ussdBtn.setText(ussdCommand.getTitle());
        mButtons.add(ussdBtn);

    }

    @Override
    public void onClick(View v) {
        // Dispatch depends only on the tag type. A card type changes the selection and rebuilds
        // the grid, and a command is opened for the current card type.
        if (v.getTag() instanceof SimCardType) {
            mState.mCardType = (SimCardType) v.getTag();
            renderButtons();
        } else if (v.getTag() instanceof USSDCommand) {
            ((USSDCommand) v.getTag()).open(getGeneralActivity(), mState.mCardType, false, null);
        }
    }

    /**
     * Holds only the selected card type and is serialized into the saved state under ARG_STATE.
     */
    private static class State implements Serializable {
        @NonNull
        private SimCardType mCardType = SimCardType.RS;
    }

}
