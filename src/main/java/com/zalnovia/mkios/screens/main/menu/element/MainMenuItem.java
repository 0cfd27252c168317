/*
 * Extends MenuItem for entries that act as main tabs and adds a fragment factory whose result is
 * annotated never to be null.
 */
package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import org.jetbrains.annotations.NotNull;

public interface MainMenuItem extends MenuItem {
    @Override
    boolean isAvailable(Context context);

    @NotNull
    Fragment getFragment(@NonNull Context context);
}
