/*
 * Unlinks the social account described by a SocialElement, using the stored credentials and
 * optionally skipping the progress dialog.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;

import com.evtato.android.commons.async.LoadingTask;

public class RemoveSocialNetworkTask extends BaseSocialTask {

  private boolean mNeedProgress;

  public RemoveSocialNetworkTask(Context context,
                                 LoadingTask.ResultReceiver<SocialResponse> resultReceiver,
                                 SocialElement jsonObject, boolean needProgress) {
    super(context, resultReceiver);
    // getSocialType returns null for unrecognized strings, and BaseSocialConnection needs a
    // non-null type to build parameters.
    mSocialConnection = new RemoveSocialNetworkConnection(context,
        mLogin, mPassword,
        jsonObject.getSocialId(), jsonObject.getSocialType(), jsonObject.getSocialToken());
    mNeedProgress = needProgress;
  }

  @Override
  protected void onPreExecute() {
    if (mNeedProgress) {
      super.onPreExecute();
    }
  }
}
