/*
 * Callback that receives the social networks SocialNetworksReceiver kept after a successful reply.
 */
package com.zalnovia.mkios.net.social;

import java.util.ArrayList;

public interface ResultListener {
  void onSuccess(ArrayList<SocialElement> networks);
}
