/*
 * Declares one user-info refresh action and a STUB that does nothing.
 */
package com.zalnovia.mkios.business.userinfo;

public interface IUserInfoInteractor {

    IUserInfoInteractor STUB = () -> {
    };

    void updateUserInfo();

}
