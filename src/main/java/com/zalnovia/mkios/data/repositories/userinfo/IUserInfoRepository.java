/*
 * Declares storage of the logged-in user's profile, plus reads and writes of that user's integer
 * balance.
 */
package com.zalnovia.mkios.data.repositories.userinfo;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.net.login.UserInfo;

import rx.Observable;

public interface IUserInfoRepository {
    @NonNull
    Observable<Boolean> saveUserInfo(@NonNull UserInfo userInfo);

    void updateUserBalance(int newBalance);

    int getUserBalance();
}
