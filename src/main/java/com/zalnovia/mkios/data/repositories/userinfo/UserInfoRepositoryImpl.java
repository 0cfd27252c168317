/*
 * Keeps the logged-in user's profile in preference settings: saving copies each UserInfo field
 * into PreferenceSettings, and the balance can then be read or replaced on its own. The settings
 * object is obtained once from the context in the constructor and shared by every method, so the
 * balance written during saveUserInfo is the one getUserBalance later returns.
 */
package com.zalnovia.mkios.data.repositories.userinfo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.net.login.UserInfo;
import com.zalnovia.mkios.settings.PreferenceSettings;

import rx.Observable;

public class UserInfoRepositoryImpl implements IUserInfoRepository {
    @NonNull
    private PreferenceSettings mSettings;

    public UserInfoRepositoryImpl(@NonNull final Context context) {
        mSettings = PreferenceSettings.from(context);
    }

    @Override
    @NonNull
    public Observable<Boolean> saveUserInfo(@NonNull UserInfo userInfo) {
        // The write happens in doOnNext, so nothing is stored until something subscribes. Each
        // subscription writes again and then emits true, while an exception thrown by a setter
        // reaches onError instead.
        return Observable.just(Boolean.valueOf(true)).doOnNext(ignored -> setUserDataAfterLogin(userInfo));
    }

    @Override
    public void updateUserBalance(int userBalance) {
        mSettings.setBalance(userBalance);
    }

    @Override
    public int getUserBalance() {
        return mSettings.getBalance();
    }

    /**
     * Public and synchronous, so it writes at once when called directly; the balance it sets is
     * the value updateUserBalance later overwrites.
     */
    public void setUserDataAfterLogin(@NonNull UserInfo userInfoResponse) {
        mSettings.setRsId(userInfoResponse.getRs_id());
        mSettings.setDescription(userInfoResponse.getDescription());
        mSettings.setContact(userInfoResponse.getContact());
        mSettings.setEmail(userInfoResponse.getEmail());
        mSettings.setProfilePic(userInfoResponse.getProfilePic());
        mSettings.setDeposit(userInfoResponse.getDeposit());
        mSettings.setAr(userInfoResponse.getAr());
        mSettings.setStatus(userInfoResponse.getStatus());
        mSettings.setPriceId(userInfoResponse.getPrice_id());
        mSettings.setBalance(userInfoResponse.getBalance());
        mSettings.setLevel(userInfoResponse.getLevel());
        mSettings.setHasPhone(userInfoResponse.getHasPhone());
        mSettings.setVirtualAccountBCA(userInfoResponse.getVirtualAccount());
        mSettings.setVirtualAccountPermata(userInfoResponse.getVAPermata());
        mSettings.setCashBack(userInfoResponse.getCashBack());
        mSettings.setUserKodeuniq(userInfoResponse.getKodeUnik());
    }
}
