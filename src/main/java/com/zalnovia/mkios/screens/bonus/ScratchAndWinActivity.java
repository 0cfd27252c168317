/*
 * Hosts the scratch-and-win fragment in one frame and lets that fragment decide about the back
 * key. On a fresh start it adds the fragment to fmt_frame, and it closes itself when the stored
 * login or password is empty.
 */
package com.zalnovia.mkios.screens.bonus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;

public class ScratchAndWinActivity extends GeneralActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.frame_layout);

    // After recreation the fragment manager re-attaches the existing fragment, so adding it again
    // would stack a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.fmt_frame, new ScratchAndWinFmt())
          .commit();
    }

    final PreferenceSettings preference = PreferenceSettings.from(this);

    /* the screen can't be used without login & password */
    if (TextUtils.isEmpty(preference.getLogin()) ||
        TextUtils.isEmpty(preference.getPassword())) {
      finish();
    }
  }

  @Override
  public void onBackPressed() {

    // Default is to leave. Only a fragment that returns false from its own onBackPressed keeps the
    // screen open.
    boolean onBackPressed = true;

    final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fmt_frame);

    if (fragment instanceof ScratchAndWinFmt) {
      onBackPressed = ((ScratchAndWinFmt) fragment).onBackPressed();
    }

    if (onBackPressed) {
      super.onBackPressed();
    }
  }
}
