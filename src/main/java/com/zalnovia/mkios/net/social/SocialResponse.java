/*
 * Social-network reply type; SocialNetworksReceiver iterates it as SocialElement records.
 */
package com.zalnovia.mkios.net.social;

import com.zalnovia.mkios.net.base.BaseAbstractResponse;

public class SocialResponse extends BaseAbstractResponse<SocialElement> {
}
