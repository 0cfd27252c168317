/*
 * Sends a SocialElement's id, type and token through UpdateSocialNetworkConnection, using the
 * stored credentials and the base task's non-cancelable progress dialog.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;

import com.evtato.android.commons.async.LoadingTask;

public class UpdateSocialNetworkTask extends BaseSocialTask {
  public UpdateSocialNetworkTask(Context context,
                                 LoadingTask.ResultReceiver<SocialResponse> resultReceiver,
                                 SocialElement jsonObject) {
    super(context, resultReceiver);
    mSocialConnection = new UpdateSocialNetworkConnection(context, mLogin, mPassword,
        jsonObject.getSocialId(), jsonObject.getSocialType(), jsonObject.getSocialToken());
  }
}
