/*
 * Parser contract that turns a reply body, given as text or as a stream, into a typed response,
 * and reports failure with ResponseErrorException.
 */
package com.evtato.android.commons.net;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public interface ResponseReader<T extends AbstractResponse> {

    T read(@NotNull String src, @NotNull Type type) throws ResponseErrorException;

    T read(@NotNull InputStream src, @NotNull Type type) throws ResponseErrorException;
}
