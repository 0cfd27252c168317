/*
 * Receives results of background requests for a Context; success and failure are only logged.
 * Helper methods show alert dialogs and store login or registration data into PreferenceSettings
 * built from that same Context.
 */
package com.zalnovia.mkios.net.base;

import android.app.AlertDialog;
import android.content.Context;

import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.net.login.UserInfo;
import com.zalnovia.mkios.net.register.RegisterJSONElement;
import com.zalnovia.mkios.net.register.RegisterResponse;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.evtato.android.commons.async.CommonResultReceiver;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class BaseReceiver<T extends BaseResponse> extends CommonResultReceiver<T> {

    private AlertDialog mDialog;
    private PreferenceSettings mSettings;
    private Context mContext;

    public BaseReceiver(@NotNull Context context) {
        super(context);
        mContext = context;
        mSettings = new PreferenceSettings(mContext);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        AppLog.d(getClass().toString(), "onFailure:" + errorMessage);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d(getClass().toString(), "onSuccess");
    }

    public void showErrorDialog(String msg) {
        showAlertDialog("Error", msg);
    }

    /**
     * Builds a new cancelable dialog on each call and keeps it in mDialog, replacing the last one.
     * Any Throwable from show is swallowed, so a dialog that cannot be displayed does not reach
     * the caller. With a null context nothing happens.
     */
    public void showAlertDialog(String title, String msg) {
        if (mContext != null) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.setTitle(title);
            mDialog.setMessage(msg);
            mDialog.setCancelable(true);
            try {
                mDialog.show();
            } catch (Throwable e) {
                //Ignored
            }
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void setLoggedIn(Boolean b) {
        mSettings.setLoggedIn(b);
    }

    public void setUserDataAfterLogin(BaseResponse<UserInfo> loginResponse) {
        // An empty login response stores nothing. Otherwise the first UserInfo supplies the login
        // name, while the password comes from the response object itself.
        if (!loginResponse.isEmpty()) {
            UserInfo userInfo = loginResponse.get(0);
            mSettings.setLogin(userInfo.getUserName());
            mSettings.setPassword(loginResponse.getPassword());

            // subscribe() is called with no handlers, so the result of the save is not reported
            // back to this receiver.
            new UserInfoRepositoryImpl(mContext)
                    .saveUserInfo(userInfo)
                    .subscribe();
        }
    }

    public void setUserDataAfterRegister(RegisterResponse registerResponse) {
        // Reads element 0, so the response must hold at least one element before this is called.
        RegisterJSONElement registerJSONElement = registerResponse.get(0);
        mSettings.setLogin(registerResponse.getLogin());
        mSettings.setPassword(registerResponse.getPassword());

        // Copies each registration field into settings one by one, pairing each JSON getter with
        // the matching PreferenceSettings setter.
        mSettings.setRsId(registerJSONElement.getRs_id());
        mSettings.setDescription(registerJSONElement.getDescription());
        mSettings.setContact(registerJSONElement.getContact());
        mSettings.setEmail(registerJSONElement.getEmail());
        mSettings.setDeposit(registerJSONElement.getDeposit());
        mSettings.setAr(registerJSONElement.getAr());
        mSettings.setStatus(registerJSONElement.getStatus());
        mSettings.setPriceId(registerJSONElement.getPrice_id());
        mSettings.setBalance(registerJSONElement.getBalance());
        mSettings.setLevel(registerJSONElement.getLevel());
    }
}
