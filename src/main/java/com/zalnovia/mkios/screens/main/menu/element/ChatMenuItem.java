package com.zalnovia.mkios.screens.main.menu.element;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.screens.chat.ChatTabFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Main menu entry for the chat with the phone book's contacts, relying on the default
 * availability from AbstractMainMenuItem.
 */
public class ChatMenuItem extends AbstractMainMenuItem {

    @Override
    public @NotNull Integer getTitleResId() {
        return R.string.tab_label_chat;
    }

    @Override
    public @Nullable Integer getIconResId() {
        return R.drawable.ic_chat;
    }

    @Override
    public @NotNull Fragment getFragment(@NotNull Context ctx) {
        return new ChatTabFragment();
    }

    @Override
    protected int getStatOpenStrResId() {
        return R.string.stat_open_chat;
    }
}
