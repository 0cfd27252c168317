/*
 * Treats the user as registered only when the stored login, password and PIN are all present.
 * TextUtils.isEmpty counts both null and empty strings as missing.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovia.mkios.settings.JBSettings;

import org.jetbrains.annotations.NotNull;

public class JBRegHelper {

    public static boolean isUserRegistered(@NotNull Context context) {
        JBSettings settings = JBSettings.from(context);
        return !TextUtils.isEmpty(settings.getLogin()) && !TextUtils.isEmpty(settings.getPassword()) && !TextUtils.isEmpty(settings.getPin());
    }
}
