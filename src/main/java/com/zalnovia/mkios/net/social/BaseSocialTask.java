/*
 * Common base for social-network tasks. It takes the login and password saved in
 * PreferenceSettings and shows a non-cancelable loading message. In the background it runs
 * whatever connection a subclass stored in mSocialConnection, reading the reply with a plain
 * BaseReader.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.base.BaseReader;
import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.zalnovia.mkios.net.base.BaseTask;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.evtato.android.commons.async.LoadingTask;

public class BaseSocialTask extends BaseTask<SocialResponse> {

  /**
   * The subclass constructor must set this before the task executes, because doInBackground passes
   * it straight to doTask.
   */
  protected BaseServerConnection mSocialConnection;

  public BaseSocialTask(Context context,
                        LoadingTask.ResultReceiver<SocialResponse> resultReceiver) {
    super(context, resultReceiver, R.string.loading_msg);
    PreferenceSettings preferenceSettings = PreferenceSettings.from(context);
    mLogin = preferenceSettings.getLogin();
    mPassword = preferenceSettings.getPassword();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    setProgressDialogNonCancelable();
  }

  @Override
  protected SocialResponse doInBackground(com.evtato.android.commons.auth.Params... params) {
    BaseReader<SocialResponse> baseReader = new BaseReader<>();
    return doTask(baseReader, mSocialConnection, new SocialResponse());
  }
}
