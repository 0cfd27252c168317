/*
 * Parses a login server response into a LoginResponse by passing it unchanged to the generic
 * BaseReader parsing.
 */
package com.zalnovia.mkios.net.login;

import com.zalnovia.mkios.net.base.BaseReader;
import com.evtato.android.commons.net.ResponseErrorException;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public class LoginReader extends BaseReader<LoginResponse> {

    @Override
    public LoginResponse read(@NotNull String response, @NotNull Type type) throws ResponseErrorException {
        return super.read(response, type);
    }
}
