/*
 * Refreshes the user info shown by the main tabs activity, moving the call onto the UI thread so
 * it can run from any thread.
 */
package com.zalnovia.mkios.business.userinfo;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.screens.main.MainTabsActivity;

public class UserInfoInteractorImpl implements IUserInfoInteractor {

    @NonNull
    private MainTabsActivity mActivity;

    public UserInfoInteractorImpl(@NonNull MainTabsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void updateUserInfo() {
        // runOnUiThread runs the update at once when already on the UI thread and otherwise posts
        // it there.
        mActivity.runOnUiThread(() -> mActivity.updateUserInfo(true));
    }
}
