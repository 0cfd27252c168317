/*
 * Callbacks the contacts presenter uses to show the full or filtered list, to show an empty-search
 * message for a filter, or to start a chat.
 */
package com.zalnovia.mkios.screens.chat;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.friends.ContactInfo;

import java.util.List;

public interface ContactsView {
    void showContacts(@NonNull List<ContactInfo> contacts);

    void showSearchEmpty(@NonNull String filter);

    void openChat(@NonNull Intent chatIntent);
}
