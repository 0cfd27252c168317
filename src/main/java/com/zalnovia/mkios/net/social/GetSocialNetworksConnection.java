/*
 * Requests the "GetSocialNetworks" command with only the base parameters from getCommandParams and
 * no social fields. The params passed to request are ignored.
 */
package com.zalnovia.mkios.net.social;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

public class GetSocialNetworksConnection extends BaseServerConnection<SocialResponse> {

  public GetSocialNetworksConnection(String login, String password) {
    super(login, password);
  }

  @Override
  public SocialResponse request(Params params, String serverUrl, SocialResponse emptyObject)
      throws NetworkException {
    return super.request(getCommandParams("GetSocialNetworks"), serverUrl, emptyObject);
  }
}
