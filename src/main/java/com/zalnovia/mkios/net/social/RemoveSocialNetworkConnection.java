/*
 * Sends the "RemoveSocialNetwork" command with the social id, type and token. It uses the
 * constructor without a name, so no social_name is sent.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;

import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

public class RemoveSocialNetworkConnection extends BaseSocialConnection {

  public RemoveSocialNetworkConnection(Context context,
                                       String login, String password,
                                       String socialId, SocialElement.Type socialType,
                                       String socialToken) {
    super(context, login, password, socialId, socialType, socialToken);
  }

  @Override
  public SocialResponse request(Params params, String serverUrl, SocialResponse emptyObject)
      throws NetworkException {
    // Any params passed in are replaced by parameters built for this command.
    return super.request(getParams("RemoveSocialNetwork"), serverUrl, emptyObject);
  }
}
