package com.zalnovia.mkios.net.base;

import com.evtato.android.commons.net.AbstractResponse;

import java.util.ArrayList;

/**
 * A reply of the legacy layer: the JSON array's elements, plus what the request and the reading
 * found out. A body that is not a JSON array is kept as content and flagged as an error until it
 * is found to be something else.
 */
public class BaseResponse<T extends BaseJSONElement> extends ArrayList<T> implements AbstractResponse {

    /**
     * transient keeps these fields out of Gson and out of Java serialization; only the list
     * elements travel.
     */
    private transient boolean mError;
    private transient String mContent;
    private transient String mErrorCode;
    private transient String mErrorMessage;
    /**
     * Gson skips transient fields, so login and password are never filled from the reply body; the
     * request side sets them.
     */
    private transient String mLogin;
    private transient String mPassword;

    public BaseResponse() {
        super();
    }

    public boolean isError() {
        return mError;
    }

    public void setError(boolean error) {
        mError = error;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    @Override
    public boolean isSuccess() {
        // Success is only the absence of the error flag, so a response nobody marked counts as
        // success, even when empty.
        return !mError;
    }

    @Override
    public String getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return mErrorMessage;
    }
}
