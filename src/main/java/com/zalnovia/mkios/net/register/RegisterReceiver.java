/*
 * Handles the result of a register request. A failure shows an error dialog for the message id. A
 * success marks the user logged in, stores the returned data and then returns control to the host
 * screen.
 */
package com.zalnovia.mkios.net.register;

import android.content.Context;

import com.zalnovia.mkios.net.base.BaseReceiver;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;

import org.jetbrains.annotations.NotNull;

public class RegisterReceiver extends BaseReceiver<RegisterResponse> {

  public RegisterReceiver(@NotNull Context context) {
    super(context);
  }

  @Override
  public void onFailure(String serverAnswer, String messageId) {
    super.onFailure(serverAnswer, messageId);

    showErrorDialog(messageId);
  }

  @Override
  public void onSuccess(RegisterResponse result) {
    super.onSuccess(result);
    setLoggedIn(true);
    setUserDataAfterRegister(result);

    // Any context other than MainTabsActivity is cast to LoginActivity, so the receiver must be
    // built with one of these two.
    if (getContext() instanceof MainTabsActivity) {
      ((MainTabsActivity) getContext()).showThreeTabsFragment();
    } else {
      ((LoginActivity) getContext()).onAfterRegister();
    }
  }

}
