package com.zalnovia.mkios.tools;

import com.zalnovia.mkios.net.social.SocialElement;

import java.io.Serializable;

/**
 * Profile of a social network account (Facebook, Twitter, Google+) used to register or to link
 * the account.
 */
public class UserInfo implements Serializable {

    /**
     * Plain public fields; linking sends mName, or mUserName when mName is empty.
     */
    public String mId;
    public String mEmail;
    public String mUserName;
    public String mName;
    public String mToken;
    public SocialElement.Type mType;
}
