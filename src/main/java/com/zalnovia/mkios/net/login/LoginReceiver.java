/*
 * Handles the result of a login request. A failure shows the returned message as a long toast. A
 * success marks the user as logged in, stores the reply's user data and then picks the next screen
 * from the context type.
 */
package com.zalnovia.mkios.net.login;

import android.content.Context;
import android.widget.Toast;

import com.zalnovia.mkios.net.base.BaseReceiver;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;

import org.jetbrains.annotations.NotNull;

public class LoginReceiver extends BaseReceiver<LoginResponse> {

    public LoginReceiver(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(LoginResponse result) {
        super.onSuccess(result);

        setLoggedIn(true);
        setUserDataAfterLogin(result);

        if (getContext() instanceof MainTabsActivity) {
            // The flag is copied in by LoginTask after the request. When it is false, the tabs
            // screen switches to its three-tab fragment; when it is true, nothing more happens
            // here.
            if (!result.getUserInfo()) {
                ((MainTabsActivity) getContext()).showThreeTabsFragment();
            }

        } else {
            // Any context that is not the tabs screen is cast to LoginActivity, so this receiver
            // must be built with one of those two screens.
            LoginActivity activity = (LoginActivity) getContext();
            activity.startActivity(MainTabsActivity.makeIntent(activity, false));
            activity.finish();
        }
    }
}
