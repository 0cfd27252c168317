/*
 * Login reply that holds UserInfo data through BaseResponse, plus a Boolean flag copied from the
 * task's userInfo argument once the request has finished.
 */
package com.zalnovia.mkios.net.login;

import com.zalnovia.mkios.net.base.BaseResponse;
import com.evtato.android.commons.net.AbstractResponse;

public class LoginResponse extends BaseResponse<UserInfo> implements AbstractResponse {
    private Boolean mUserInfo;

    public Boolean getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(Boolean userInfo) {
        mUserInfo = userInfo;
    }
}
