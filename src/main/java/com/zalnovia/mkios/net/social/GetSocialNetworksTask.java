/*
 * Fetches the user's linked social networks with the stored credentials; the progress dialog can
 * be suppressed.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;

import com.evtato.android.commons.async.LoadingTask;

public class GetSocialNetworksTask extends BaseSocialTask {

  private boolean mNeedProgress;

  public GetSocialNetworksTask(Context context,
                               LoadingTask.ResultReceiver<SocialResponse> resultReceiver,
                               boolean needProgress) {
    super(context, resultReceiver);
    mSocialConnection = new GetSocialNetworksConnection(mLogin, mPassword);
    mNeedProgress = needProgress;
  }


  @Override
  protected void onPreExecute() {
    // When false, skipping super also skips the non-cancelable dialog setup in BaseSocialTask, so
    // the fetch shows no progress.
    if (mNeedProgress) {
      super.onPreExecute();
    }
  }
}
