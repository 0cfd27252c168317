/*
 * Shared parameter builder for the add, update and remove social-network commands. Subclasses pass
 * a command name to getParams, which adds the social id, type and token to the base full parameter
 * set. The shorter constructor passes a null name.
 */
package com.zalnovia.mkios.net.social;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.Params;

public class BaseSocialConnection extends BaseServerConnection<SocialResponse> {
  private String mSocialId;
  private String mSocialName;
  private SocialElement.Type mSocialType;
  private String mSocialToken;
  private Context mContext;

  public BaseSocialConnection(Context context,
                              String login, String password,
                              String socialId, SocialElement.Type socialType,
                              String socialToken) {
    this(context, login, password, socialId, null, socialType, socialToken);
  }
  public BaseSocialConnection(Context context,
                              String login, String password,
                              String socialId, String socialName, SocialElement.Type socialType,
                              String socialToken) {
    super(login, password);
    mSocialId = socialId;
    mSocialName = socialName;
    mSocialType = socialType;
    mSocialToken = socialToken;
    mContext = context;
  }

  @Override
  protected Params getParams(String command) {
    Params params = getFullParams(command);
    params.set("social_id", mSocialId);
    // A null type throws NullPointerException here, so callers must pass a known Type.
    params.set("social_type", mSocialType.name());
    params.set("social_token", mSocialToken);
    // The name is optional: null or empty leaves social_name out of the request entirely.
    if (!TextUtils.isEmpty(mSocialName)) {
      params.set("social_name", mSocialName);
    }

    return params;
  }
}
