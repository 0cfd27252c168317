/*
 * One linked social account as parsed from JSON. Its type is kept as a raw string and converted to
 * the enum on demand.
 */
package com.zalnovia.mkios.net.social;

import android.text.TextUtils;

import com.zalnovia.mkios.net.base.BaseJSONElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialElement extends BaseJSONElement implements Serializable {

  @SerializedName("username")
  public String mUserName;
  @SerializedName("social_id")
  public String mSocialId;
  @SerializedName("social_name")
  public String mSocialName;
  @SerializedName("social_type")
  public String mSocialType;
  @SerializedName("social_token")
  public String mSocialToken;

  public String getUserName() {
    return mUserName;
  }

  public String getSocialId() {
    return mSocialId;
  }

  public String getSocialName() {
    return mSocialName;
  }

  /**
   * Returns null for a null, empty or unrecognized type. For example, lowercase "facebook" fails
   * valueOf because enum names must match exactly.
   */
  public Type getSocialType() {
    Type type = null;
    if (!TextUtils.isEmpty(mSocialType)) {
      try {
        type = Type.valueOf(mSocialType);
      } catch (IllegalArgumentException e) {
        //do nothing
      }

    }
    return type;
  }

  public String getSocialToken() {
    return mSocialToken;
  }

  public void setSocialToken(String socialToken) {
    mSocialToken = socialToken;
  }

  /**
   * The enum names must match the server's social_type strings for getSocialType to resolve them.
   */
  public enum Type {
    FACEBOOK, TWITTER, GOOGLE_PLUS
  }
}
