/*
 * Holds one non-null MenuElement in a final field, so each event always refers to exactly the menu
 * element it was built with.
 */
package com.zalnovia.mkios.domain.event;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.screens.main.menu.MenuElement;

public class OnOpenNavigationMenuEvent {
    
    @NonNull
    private final MenuElement mMenuElement;

    public OnOpenNavigationMenuEvent(@NonNull MenuElement menuElement) {
        mMenuElement = menuElement;
    }

    @NonNull
    public MenuElement getMenuElement() {
        return mMenuElement;
    }
}
