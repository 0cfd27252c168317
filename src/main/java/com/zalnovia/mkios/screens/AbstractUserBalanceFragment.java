/*
 * Shows the user's stored balance as "Rp. <number>" and swaps it for a spinning ring while a
 * balance load is running. onResume registers three listeners and onPause removes them, so the two
 * methods must stay paired: a preference listener that redraws when the "balance" key changes, a
 * receiver for the "loadBalance" broadcast that starts the spinner, and one for "balanceLoaded"
 * that removes it and redraws. The optional refresh view asks the host MainTabsActivity to reload
 * user info.
 */
package com.zalnovia.mkios.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimatedRotateDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

/**
 * Фрагмент с полем текущего баланса
 */
@Deprecated
public abstract class AbstractUserBalanceFragment extends GeneralFragment implements View.OnClickListener {

    /**
     * Null until onViewCreated, and stays null if the layout has no tv_balance; every use checks
     * it first.
     */
    @Nullable
    private TextView mUserBalance;

    /**
     * Optional; the click listener is attached only when the layout provides this view.
     */
    @Nullable
    private View mBalanceRefresh;

    private BalanceListener mBalanceListener = new BalanceListener();

    private StartBalanceLoading mStartBalanceLoading = new StartBalanceLoading();

    private StopBalanceLoading mStopBalanceLoading = new StopBalanceLoading();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserBalance = (TextView) view.findViewById(R.id.tv_balance);
        mBalanceRefresh = view.findViewById(R.id.balance_refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MainTabsActivity; this cast is unchecked, unlike the one in onClick.
        MainTabsActivity activity = (MainTabsActivity) getActivity();
        if(mBalanceRefresh != null){
            mBalanceRefresh.setOnClickListener(this);
        }
        PreferenceSettings.from(activity).register(mBalanceListener);
        activity.registerReceiver(mStartBalanceLoading, new IntentFilter("loadBalance"));
        activity.registerReceiver(mStopBalanceLoading, new IntentFilter("balanceLoaded"));
        // Broadcasts sent while paused are not replayed, so the current loading state is applied
        // by calling a receiver directly with a null intent, which both receivers ignore.
        updateUserBalance();
        if (activity.isLoginLoading()) mStartBalanceLoading.onReceive(activity, null);
        else mStopBalanceLoading.onReceive(activity, null);
    }

    @Override
    public void onPause() {
        if(mBalanceRefresh != null){
            mBalanceRefresh.setOnClickListener(null);
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // must match the registrations made in onResume.
        PreferenceSettings.from(getActivity()).unregister(mBalanceListener);
        getActivity().unregisterReceiver(mStartBalanceLoading);
        getActivity().unregisterReceiver(mStopBalanceLoading);
        super.onPause();
    }

    private void updateUserBalance() {
        if (mUserBalance != null) {
            Integer userBalance = PreferenceSettings.from(getActivity()).getBalance();
            // A balance of 15000 is shown as "Rp. 15000".
            mUserBalance.setText(String.format("Rp. %d", userBalance));
        }
    }

    private class StartBalanceLoading extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mUserBalance != null) {
                // The resource must be an AnimatedRotateDrawable or this cast fails; the text is
                // cleared so only the spinner shows.
                AnimatedRotateDrawable drawable = (AnimatedRotateDrawable) context.getResources().getDrawable(R.drawable.spinner_ring);
                mUserBalance.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                mUserBalance.setText("");
                if (drawable != null) drawable.start();
            }
        }
    }

    private class StopBalanceLoading extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mUserBalance != null) {
                // The spinner is removed before updateUserBalance restores the text.
                mUserBalance.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                updateUserBalance();
            }
        }
    }

    private class BalanceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Changes to any other preference key are ignored.
            if ("balance".equals(key)) {
                updateUserBalance();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click can arrive after the fragment is detached, when there is no activity.
        if(getActivity()==null) return;
        switch (v.getId()){
            case R.id.balance_refresh:
                if (getActivity() instanceof MainTabsActivity){
                    ((MainTabsActivity) getActivity()).updateUserInfo(true);
                }
                break;
        }
    }
}
