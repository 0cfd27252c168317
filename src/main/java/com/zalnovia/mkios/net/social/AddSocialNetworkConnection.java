/*
 * Sends the "AddSocialNetwork" command with the shared social parameters from
 * BaseSocialConnection. This is the only connection here that passes a social name, and the name
 * is sent only when non-empty.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;

import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

public class AddSocialNetworkConnection extends BaseSocialConnection {

  public AddSocialNetworkConnection(Context context,
                                    String login, String password,
                                    String socialId, String socialName, SocialElement.Type socialType,
                                    String socialToken) {
    super(context, login, password, socialId, socialName, socialType, socialToken);
  }

  @Override
  public SocialResponse request(Params params, String serverUrl, SocialResponse emptyObject)
      throws NetworkException {
    // The params argument is ignored and replaced by parameters built for this command.
    return super.request(getParams("AddSocialNetwork"), serverUrl, emptyObject);
  }
}
