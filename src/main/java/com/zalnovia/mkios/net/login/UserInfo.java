package com.zalnovia.mkios.net.login;

import com.google.gson.annotations.SerializedName;
import com.zalnovia.mkios.net.register.RegisterJSONElement;

import java.io.Serializable;

/**
 * The user's profile as the login, voucher and payment checks return it: the register reply's
 * fields and the rest of the account.
 */
public class UserInfo extends RegisterJSONElement implements Serializable {

    @SerializedName("username")
    private String mUserName;
    @SerializedName("agent_expire")
    private String mAgentExpire;
    @SerializedName("image_file")
    private String mProfilePic;
    /**
     * has_phone stays the raw string; nothing here turns it into a boolean.
     */
    @SerializedName("has_phone")
    private String mHasPhone;
    @SerializedName("bca_va")
    private String mVirtualAccount;
    @SerializedName("permata_va")
    private String mVAPermata;
    /**
     * Long, not long: null when the reply lacks "cashback", so callers check before unboxing.
     */
    @SerializedName("cashback")
    private Long mCashBack;
    @SerializedName("kodeunik")
    private String mKodeUnik;

    public String getUserName() {
        return mUserName;
    }

    public String getAgentExpire() {
        return mAgentExpire;
    }

    public String getProfilePic() {
        return mProfilePic;
    }

    public String getHasPhone() {
        return mHasPhone;
    }

    public String getVirtualAccount() {
        return mVirtualAccount;
    }

    public String getVAPermata() {
        return mVAPermata;
    }

    public Long getCashBack() {
        return mCashBack;
    }

    public String getKodeUnik() {
        return mKodeUnik;
    }
}
