package com.zalnovia.mkios.screens.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.general.GeneralConfig;
import com.zalnovia.mkios.network.StubRequestListener;
import com.zalnovia.mkios.network.general.GeneralConfigRequest;
import com.zalnovia.mkios.network.user.GetUserInfoRequest;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.StatUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.jetbrains.annotations.Nullable;

/**
 * Start screen activity
 */
public class MainActivity extends GeneralActivity {
    /* Min time that splash screen will show */
    private static final int MIN_SPLASH_TIME = 1500;
    /* Max time that splash screen will show */
    private static final int MAX_SPLASH_TIME = 7000;
    /* Handler for delayed tasks */
    private Handler mHandler = new Handler();

    /* Task to run when min splash time is complete */
    private Runnable mMinSplashTime = new Runnable() {
        // Marks the minimum splash time as passed; start still waits until a config is present.
        @Override
        public void run() {
            mIsSplashFinished = true;
            tryToStartApplication();
        }
    };

    /* Task to run when max splash time runs out */
    private Runnable mMaxSplashTime = new Runnable() {
        // Timeout fallback: a config built from settings lets startup proceed even if the network
        // request never answers.
        @Override
        public void run() {
            // Use the config saved in settings
            mGeneralConfig = new GeneralConfig(mSettings);
            tryToStartApplication();
        }
    };

    /* Application settings storage */
    private PreferenceSettings mSettings;

    /* Flag shows if splash screen showing time is finished */
    private boolean mIsSplashFinished;

    /* Current application general configuration */
    @Nullable
    private GeneralConfig mGeneralConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        mSettings = PreferenceSettings.from(this);
        // Both timers are cleared in tryToStartApplication once it proceeds, so whichever of them
        // fires last does nothing.
        mHandler.postDelayed(mMinSplashTime, MIN_SPLASH_TIME);
        mHandler.postDelayed(mMaxSplashTime, MAX_SPLASH_TIME);

        // Start USSD synchronization

        AppTools.startUSSDSynchronization(this);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mMinSplashTime);
        mHandler.removeCallbacks(mMaxSplashTime);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        PreferenceSettings settings = PreferenceSettings.from(this);
        if (!TextUtils.isEmpty(settings.getLogin()) && !TextUtils.isEmpty(settings.getPassword())) {
            // Fetch user info
            getSpiceManager().execute(new GetUserInfoRequest(this), new StubRequestListener());
        }
        // Requested only while no config exists, so a restart after the timeout fallback or a
        // response does not request it again.
        if (null == mGeneralConfig) {
            getSpiceManager().execute(new GeneralConfigRequest(this), new RequestListener<GeneralConfig>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // On failure the stored settings config is used, so startup is not blocked by
                    // the network.
                    mGeneralConfig = new GeneralConfig(mSettings);
                    tryToStartApplication();
                }

                @Override
                public void onRequestSuccess(final GeneralConfig result) {
                    mGeneralConfig = result;
                    // A successful config is persisted so later timeouts or failures can fall back
                    // to it.
                    mGeneralConfig.saveToSettings(mSettings);
                    tryToStartApplication();
                }
            });
        }
    }

    /**
     * Check what application state allows to start all those splashing
     */
    public void tryToStartApplication() {
        // All three conditions are needed: the activity is still alive, the minimum splash time
        // has passed, and some config is set. Whichever of the timer and the response comes last
        // triggers the start.
        if (!isFinishing() && mIsSplashFinished && null != mGeneralConfig) {
            mHandler.removeCallbacks(mMinSplashTime);
            mHandler.removeCallbacks(mMaxSplashTime);
            // An unloaded config shows a connection error and the splash still finishes without
            // opening another screen.
            if (mGeneralConfig.isLoaded()) {
                startApplication();
            } else {
                Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    /**
     * Select next activity to start, modifies settings if needed
     */
    private void startApplication() {
        if (null != mGeneralConfig) {
            // Start login screen or profile screen (if logged in)
            if (mSettings.getLoggedIn()) {
                startActivity(new Intent(this, MainTabsActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            // Start manual screen if it wasn't shown before
            if (!mSettings.isManualShown()) {
                StatUtils.logEvent(getString(R.string.stat_splash_manual));
                startActivity(new Intent(this, ManualActivity.class));
            }
            // Start ADs screen if it wasn't shown before. Or it was updated
            // If anything was shown before we will check if it was last ADs
            else if (!TextUtils.isEmpty(mGeneralConfig.getAdsUrl())
                    && !mSettings.isAdsShown(mGeneralConfig.getAdsUrl())) {
                // The URL is recorded before showing, so each distinct ads URL opens at most once.
                mSettings.adsShown(mGeneralConfig.getAdsUrl());
                StatUtils.logEvent(getString(R.string.stat_splash_ads));
                ADsActivity.startActivity(this, mGeneralConfig.getAdsUrl());
            }
        }
    }
}
