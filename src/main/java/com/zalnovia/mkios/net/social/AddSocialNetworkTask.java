/*
 * Links a social account to the current user. The base constructor loads the stored login and
 * password, which are then handed to an AddSocialNetworkConnection.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;

import com.evtato.android.commons.async.LoadingTask;

public class AddSocialNetworkTask extends BaseSocialTask {
  public AddSocialNetworkTask(Context context,
                              LoadingTask.ResultReceiver<SocialResponse> receiver,
                              String socialName, String socialId, SocialElement.Type socialType,
                              String socialToken) {
    super(context, receiver);
    // Argument order differs: this constructor takes the name before the id, while the connection
    // takes the id first.
    mSocialConnection = new AddSocialNetworkConnection(context,
        mLogin, mPassword, socialId, socialName, socialType, socialToken);
  }

}
