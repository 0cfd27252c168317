package com.zalnovia.mkios.services;

import retrofit.converter.ConversionException;

/**
 * An error that the server answered with ("ERROR|code|ERROR_MSG|text"): its code, and its text as
 * the message.
 */
public class ServerException extends ConversionException {

    private final String mErrorCode;

    public ServerException(String errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
