/*
 * A bonus button that is enabled only while the user has scratch chances left, with a badge
 * showing how many. The chance count is fetched from the server in onStart when none is held yet,
 * stored in preferences and shown through updateBonusButton. Taps open the scratch game, an info
 * web page or the invite screen. An Otto event lowers the local count by one after a scratch.
 */
package com.zalnovia.mkios.screens.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.bonus.ScratchChanceMessage;
import com.zalnovia.mkios.domain.otto.OnScratchAndWinOkEvent;
import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.network.bonus.ScratchChanceRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.bonus.ScratchAndWinActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.share.InviteActivity;
import com.zalnovia.mkios.screens.web.WebViewActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.StatUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import org.jetbrains.annotations.Nullable;

public class BonusButtonFragment extends GeneralFragment implements View.OnClickListener, NetConstants {
    private ImageView mButton;
    private TextView mChangesTV;
    private View mInfoBtn;
    private View mShareBtn;
    @Nullable
    private ScratchChanceMessage mChanceMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bonus_button, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mButton = (ImageView) view.findViewById(R.id.bonus_button);
        mChangesTV = (TextView) view.findViewById(R.id.bonus_indicator);
        mInfoBtn = view.findViewById(R.id.bonus_info_btn);
        mShareBtn = view.findViewById(R.id.bonus_share_btn);
        // Draws the current state right away: disabled with the badge hidden before any data, or
        // the held count if this instance already has a message.
        updateBonusButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches only while no message is held, so once a fetch succeeds later starts do not
        // refetch.
        if (mChanceMessage == null) {
            getSpiceManager().execute(new ScratchChanceRequest(getActivity()),
                    new RequestListener<ScratchChanceMessage>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            // On failure the message stays as it was, null on a first load, which
                            // keeps the button disabled.
                            updateBonusButton();
                        }

                        @Override
                        public void onRequestSuccess(ScratchChanceMessage scratchChanceMessage) {
                            mChanceMessage = scratchChanceMessage;
                            updateBonusButton();
                            // A successful but null reply leaves the button disabled and the
                            // stored preference unchanged.
                            if (mChanceMessage != null) {
                                PreferenceSettings.from(getActivity()).setBonusChance(mChanceMessage.getChance());
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click listeners are attached only while resumed and removed in onPause.
        mButton.setOnClickListener(this);
        mInfoBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mButton.setOnClickListener(null);
        mInfoBtn.setOnClickListener(null);
        mShareBtn.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the three views bound in onViewCreated.
        switch (v.getId()) {
            case R.id.bonus_button:
                StatUtils.logEvent(getString(R.string.stat_profile_bonus_pressed));
                // Started through the host activity, so the result goes to that activity under
                // REQUEST_SCRATCH_AND_WIN.
                getActivity().startActivityForResult(new Intent(getActivity(), ScratchAndWinActivity.class),
                        MainTabsActivity.REQUEST_SCRATCH_AND_WIN);
                break;
            case R.id.bonus_info_btn:
                StatUtils.logEvent(getString(R.string.stat_profile_bonus_info));
                WebViewActivity.startActivity(getActivity(), "https://bonus.example/web/bonus.asp");
                break;
            case R.id.bonus_share_btn:
                StatUtils.logEvent(getString(R.string.stat_profile_share));
                InviteActivity.openInviteActivity(getGeneralActivity());
                break;
        }
    }

    private void updateBonusButton() {
        // A chance of 3 enables the button and shows "3"; zero or less disables it and hides the
        // badge.
        int chance = mChanceMessage == null ? 0 : mChanceMessage.getChance();
        boolean hasChance = chance > 0;
        mButton.setEnabled(hasChance);
        mChangesTV.setVisibility(hasChance ? View.VISIBLE : View.GONE);
        if (hasChance) {
            mChangesTV.setText(String.valueOf(chance));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onReduceChance(OnScratchAndWinOkEvent event) {
        if (mChanceMessage != null) {
            // Only the count held in memory drops; the preference value is not changed here.
            mChanceMessage.decrement();
        }
        updateBonusButton();
    }
}
