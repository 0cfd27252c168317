/*
 * Parses a register reply by passing the call unchanged to BaseReader, with the result type bound
 * to RegisterResponse.
 */
package com.zalnovia.mkios.net.register;

import com.zalnovia.mkios.net.base.BaseReader;
import com.evtato.android.commons.net.ResponseErrorException;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public class RegisterReader extends BaseReader<RegisterResponse> {
  @Override
  public RegisterResponse read(@NotNull String content, @NotNull Type type)
      throws ResponseErrorException {
    return super.read(content, type);
  }
}
