/*
 * Fetches the user's profile with the full login parameters, takes the first entry of the returned
 * list, and copies its fields into PreferenceSettings before returning it. An empty list yields
 * null and leaves the stored preferences untouched.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.user.UserInfoResponse;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.settings.PreferenceSettings;

public class GetUserInfoRequest extends AbstractRequest<UserInfoResponse, UserInterface> {

    public GetUserInfoRequest(Context context) {
        super(context, "UserInfo", UserInfoResponse.class, UserInterface.class);
    }

    @Override
    public UserInfoResponse loadDataFromNetwork() throws Exception {
        UserInfoResponse.List userInfoList = getService().userInfo(getFullLoginParams());
        // Only the first element is used, and any further entries are ignored.
        UserInfoResponse userInfoResponse = userInfoList.isEmpty() ? null : userInfoList.get(0);

        if (userInfoResponse != null) {
            saveToPreferences(userInfoResponse);
        }

        // May be null when the server returned no entries, so callers must handle that case.
        return userInfoResponse;
    }

    /**
     * Overwrites each stored profile setting with the server value, covering login, id, contact,
     * email, deposit, balance, cashback, level and both virtual accounts, so the preferences match
     * this response as a whole.
     */
    private void saveToPreferences(@NonNull UserInfoResponse userInfoResponse) {
        PreferenceSettings settings = PreferenceSettings.from(getContext());

        settings.setLogin(userInfoResponse.getUserName());
        settings.setRsId(userInfoResponse.getId());
        settings.setDescription(userInfoResponse.getDescription());
        settings.setContact(userInfoResponse.getContact());
        settings.setEmail(userInfoResponse.getEmail());
        settings.setProfilePic(userInfoResponse.getProfileImageURL());
        settings.setDeposit(userInfoResponse.getDeposit());
        settings.setAr(userInfoResponse.getAR());
        settings.setStatus(userInfoResponse.getStatus());
        settings.setPriceId(userInfoResponse.getPriceId());
        settings.setBalance(userInfoResponse.getBalance());
        settings.setLevel(userInfoResponse.getLevel());
        settings.setHasPhone(userInfoResponse.getHasPhone());
        settings.setVirtualAccountBCA(userInfoResponse.getVirtualAccount());
        settings.setVirtualAccountPermata(userInfoResponse.getVAPermata());
        settings.setCashBack(userInfoResponse.getCashBack());
        settings.setUserKodeuniq(userInfoResponse.getKodeunik());
    }
}
