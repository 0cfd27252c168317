/*
 * Parses a server reply as JSON into a BaseResponse subtype. When the reply is not JSON, it still
 * returns a response object marked as an error, with the raw text as content.
 */
package com.zalnovia.mkios.net.base;

import com.google.gson.JsonSyntaxException;
import com.evtato.android.commons.net.ResponseErrorException;
import com.evtato.android.commons.net.json.JsonReader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public class BaseReader<T extends BaseResponse> extends JsonReader<T> {

    @Override
    public T read(@NotNull String src, @NotNull Type json) throws ResponseErrorException {
        T response = null;
        try {
            response = super.read(src, json);
        } catch (JsonSyntaxException e) {
            // Not JSON: return an empty response flagged as error that carries the raw content
            Constructor<T> ctor = ((Class) json).getConstructors()[0];
            try {
                response = ctor.newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
            if (response != null) {
                response.setError(true);
                response.setContent(src);
            }
        } catch (ResponseErrorException e) {
            // A ResponseErrorException from the parser is printed, not rethrown, so the method
            // returns null.
            e.printStackTrace();
        }
        return response;
    }
}
