/*
 * Small helpers for choosing a fallback over null, parsing integers leniently, splitting strings
 * while dropping blank pieces, and reading a Serializable from a Bundle with an exact class check.
 */
package com.zalnovia.mkios.tools;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectTool {

    @NonNull
    public static <T> T getNotNull(@Nullable T mainValue, @NonNull T secondValue) {
        return mainValue == null ? secondValue : mainValue;
    }

    /**
     * Blank or unparsable input yields 0. Only the emptiness check trims, so "7" gives 7 but " 7"
     * makes valueOf throw and gives 0.
     */
    public static int convertStrToInt(@NonNull String string) {
        int result = 0;
        try {
            if (!"".equals(string.trim())) {
                result = Integer.valueOf(string);
            }
        } catch (NumberFormatException e1) {
            result = 0;
        }
        return result;
    }

    @NonNull
    public static List<String> splitToList(@Nullable String subject, @Nullable String regex) {
        final List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(regex)) {
            // Blank pieces are dropped but kept pieces are not trimmed: "a, ,b" split on "," gives
            // "a" and "b".
            for (String str : subject.split(regex)) {
                if (str != null && !TextUtils.isEmpty(str.trim())) {
                    result.add(str);
                }
            }
        }
        return result;
    }

    public static <T> T objectFromBundle(@Nullable Bundle bundle, @NonNull String key, @NonNull Class<T> clazz) {
        Serializable object = bundle == null ? null : bundle.getSerializable(key);
        if (object != null) {
            // The class must match exactly, so a subclass instance also throws. A null bundle or a
            // missing key returns null.
            if (!clazz.equals(object.getClass())) {
                throw new ClassCastException();
            }
        }
        return (T) object;
    }
}
