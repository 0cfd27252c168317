/*
 * Loads contacts through a loader, keeps them sorted in memory and answers search events by
 * filtering that list for the view. Selecting a contact reduces its phone number to digits, finds
 * or creates a chat record for it in the chat Realm inside a transaction, and asks the view to
 * open that chat. onStart and onStop must bracket the time in which search events are wanted,
 * because they register and unregister with the default EventBus.
 */
package com.zalnovia.mkios.screens.chat;

import android.app.LoaderManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.chat.RealmChat;
import com.zalnovia.mkios.domain.chat.SearchContactEvent;
import com.zalnovia.mkios.domain.friends.ContactInfo;
import com.zalnovia.mkios.screens.friend.ContactsLC;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.RealmUtils;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ContactsPresenter implements ContactsLC.OnContactsListener {
    @NonNull
    private Context mContext;
    @NonNull
    private ContactsView mView;
    /**
     * The full sorted list that searches filter and that an empty search restores; it starts
     * empty, so a search before loading ends in the empty-result message.
     */
    @NonNull
    private List<ContactInfo> mContacts = new ArrayList<>();

    public ContactsPresenter(@NonNull Context context, @NonNull ContactsView view, @NonNull LoaderManager loaderManager) {
        mContext = context;
        mView = view;

        loaderManager.restartLoader(R.id.get_contacts_loader, null, new ContactsLC(mContext, this));
    }

    public void onStart() {
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    public void onSelectedContact(@NonNull final ContactInfo contactInfo) {
        // Removes every non-digit before the prefix step, so "+62 812-3456" becomes "628123456".
        final String phone = AppTools.correctMsisdPrefix(contactInfo.getPhone().replaceAll("[^\\d]", ""));
        // Holder that lets the anonymous transaction listener pass the chat id out; 0 means no id
        // was set.
        final AtomicLong chatId = new AtomicLong(0);

        RealmUtils.safeTransaction(mContext, "chat.realm", new RealmUtils.TransactionListener() {
            @Override
            public void makeTransaction(Realm realm) {
                RealmChat chat = ChatHelper.getOrCreateChat(realm, PreferenceSettings.from(mContext).getRsId(), phone, contactInfo);
                chatId.set(chat.getChatId());
            }
        });

        // If the transaction left the id at 0, no chat is opened.
        if (chatId.get() != 0) {
            mView.openChat(ChatActivity.makeIntent(mContext, chatId.get()));
        }
    }

    @Override
    public void onContactsLoaded(@NonNull List<ContactInfo> contacts) {
        mContacts = contacts;
        // Sorts in place, so mContacts, which is the same list, is sorted too and later filter
        // results keep that order.
        Collections.sort(contacts);
        mView.showContacts(contacts);
    }

    public void onEvent(@NonNull SearchContactEvent event) {
        if (TextUtils.isEmpty(event.getText())) {
            mView.showContacts(mContacts);
        } else {
            List<ContactInfo> filteredContacts = new ArrayList<>(mContacts.size());
            // Both sides are lower-cased in isFilter, so the filter "An" matches the name "Joanna"
            // because "joanna" contains "an".
            String filter = event.getText().toLowerCase();

            for (ContactInfo contactInfo : mContacts) {
                if (isFilter(contactInfo.getDisplayName(), filter) ||
                    isFilter(contactInfo.getPhone(), filter)) {
                    filteredContacts.add(contactInfo);
                }
            }

            if (filteredContacts.isEmpty()) {
                mView.showSearchEmpty(event.getText());
            } else {
                mView.showContacts(filteredContacts);
            }

        }
    }

    private boolean isFilter(@Nullable String data, @NonNull String filterInLowerCase) {
        return !TextUtils.isEmpty(data) && data.toLowerCase().contains(filterInLowerCase);
    }

}
