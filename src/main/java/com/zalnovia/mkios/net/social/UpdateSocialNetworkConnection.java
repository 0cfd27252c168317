/*
 * Sends the "UpdateSocialNetwork" command with the social id, type and token, and no name.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;

import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

public class UpdateSocialNetworkConnection extends BaseSocialConnection {

  public UpdateSocialNetworkConnection(Context context,
                                       String login, String password,
                                       String socialId, SocialElement.Type socialType,
                                       String socialToken) {
    super(context, login, password, socialId, socialType, socialToken);

  }

  @Override
  public SocialResponse request(Params params, String serverUrl, SocialResponse emptyObject)
      throws NetworkException {
    // The given params are discarded, and getParams builds this command's own set on top of the
    // getFullParams base.
    return super.request(getParams("UpdateSocialNetwork"), serverUrl, emptyObject);
  }
}
