/*
 * Credentials for a chat login. The user id and IMSI are fixed at construction. Login, password
 * and pin are optional, and their getters return "" instead of null. A mutable list of tested
 * chats starts empty.
 */
package com.zalnovia.mkios.domain.jabber;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBChatAuthParams {
    @NotNull
    private String mUserId;

    @NotNull
    private String mIMSI;

    @Nullable
    private String mLogin;

    @Nullable
    private String mPassword;

    @Nullable
    private String mPin;

    @NotNull
    private List<String> mTestedChats;

    /**
     * The "" assignments are overwritten at once by the two parameters. Only the new empty list
     * lasts from this block.
     */
    public JBChatAuthParams(@NotNull String userId, @NotNull String IMSI) {
        this.mUserId = "";
        this.mIMSI = "";
        this.mTestedChats = new ArrayList<>();
        mUserId = userId;
        mIMSI = IMSI;
    }

    @NotNull
    public String getUserId() {
        return mUserId;
    }

    @NotNull
    public String getIMSI() {
        return mIMSI;
    }

    /**
     * Returning "" for an unset login lets callers concatenate or compare without null checks.
     * Password and pin follow the same rule.
     */
    @NotNull
    public String getLogin() {
        return mLogin == null ? "" : mLogin;
    }

    public void setLogin(@Nullable String login) {
        mLogin = login;
    }

    @NotNull
    public String getPassword() {
        return mPassword == null ? "" : mPassword;
    }

    public void setPassword(@Nullable String password) {
        mPassword = password;
    }

    @NotNull
    public String getPin() {
        return mPin == null ? "" : mPin;
    }

    public void setPin(@Nullable String pin) {
        mPin = pin;
    }

    /**
     * The internal list itself is returned, so adding to or clearing it changes this object.
     */
    @NotNull
    public List<String> getTestedChats() {
        return mTestedChats;
    }
}
