/*
 * Hosts the login flow's fragments in fl_topup: plain login is the root and is not put on the back
 * stack, while Mkios login and registration are, so Back returns to login. Registration remembers
 * the UserInfo it was given, and onAfterRegister first links that social account, when there is
 * one, before opening MainTabsActivity and finishing. Activity results are forwarded to the
 * current fragment.
 */
package com.zalnovia.mkios.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.forgetpass.ForgetPassReceiver;
import com.zalnovia.mkios.net.forgetpass.ForgetPassTask;
import com.zalnovia.mkios.net.social.ResultListener;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.topup.LoginFragment;
import com.zalnovia.mkios.screens.topup.MkiosLoginFragment;
import com.zalnovia.mkios.screens.topup.RegisterFragment;
import com.zalnovia.mkios.tools.Social;
import com.zalnovia.mkios.tools.UserInfo;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.evtato.android.commons.auth.Params;

import java.util.ArrayList;

public class LoginActivity extends GeneralActivity {

    private Social mSocial;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_up_layout);
        // Created before the first fragment is shown, since fragments can reach it through
        // getSocial.
        mSocial = new Social(this);
        showLoginFragment();

        //отправляем конверсию в AdWords
        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
                "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to the activity are passed on to whichever fragment currently fills
        // fl_topup.
        Fragment fmt = getSupportFragmentManager().findFragmentById(R.id.fl_topup);
        if (fmt != null) {
            fmt.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showLoginFragment() {
        // The root screen; with no back-stack entry, Back from here leaves the activity.
        showFragment(new LoginFragment(), false);
    }

    public void showMkiosLoginFragment() {
        showFragment(new MkiosLoginFragment(), true);
    }

    public void showRegisterFragment(UserInfo userInfo) {
        // Kept so onAfterRegister can tell whether a social account must be linked; it stays set
        // if the user backs out.
        mUserInfo = userInfo;
        showFragment(RegisterFragment.newInstance(userInfo), true);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.fl_topup, fragment);
        if (addToBackStack) {
            fTrans.addToBackStack(null);
        }
        fTrans.commit();
    }


    public void startForgetPassTask(String email) {
        // A null or empty email is ignored without feedback.
        if (!TextUtils.isEmpty(email)) {
            new ForgetPassTask(this, new ForgetPassReceiver(this), email).execute(new Params[0]);
        }
    }

    public void onAfterRegister() {
        if (mUserInfo == null) {
            finishRegister();
        } else {
            // The main screen opens only from onSuccess of the linking call.
            new Social(this).startAddSocialNetwork(mUserInfo, new ResultListener() {
                @Override
                public void onSuccess(ArrayList list) {
                    finishRegister();
                }
            });
        }
    }

    private void finishRegister() {
        startActivity(MainTabsActivity.makeIntent(this, true));
        // Finishing removes this activity so Back from the main screen does not return to login.
        finish();
    }

    public Social getSocial() {
        return mSocial;
    }
}
