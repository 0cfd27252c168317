/*
 * Loads phone rows from the contacts provider (contact id, display name and number) and turns them
 * into ContactInfo objects for the listener. makeContact converts each row and drops those without
 * a name or with fewer than seven digits. A HashSet collapses duplicates, so the delivered list
 * does not follow cursor order. The listener receives a list even when the cursor is null.
 */
package com.zalnovia.mkios.screens.friend;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnovia.mkios.domain.friends.ContactInfo;
import com.zalnovia.mkios.tools.AppTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactsLC implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface OnContactsListener {

        void onContactsLoaded(@NonNull List<ContactInfo> contacts);
    }

    private Context mContext;
    private OnContactsListener mContactsListener;

    public ContactsLC(Context context, OnContactsListener contactsListener) {
        mContext = context;
        mContactsListener = contactsListener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(mContext, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                }, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
        // Entries that ContactInfo treats as equal are kept only once.
        Set<ContactInfo> contacts = new HashSet<>();

        // On a fresh cursor moveToNext lands on the first row. If it returns false, the cursor is
        // empty and the loop is skipped.
        if (data != null && data.moveToNext()) {
            // Здесь проходим по результату
            do {
                ContactInfo contactInfo = makeContact(data);

                if (contactInfo != null) {
                    contacts.add(contactInfo);
                }
            } while (data.moveToNext());
        }

        // The callback runs even for a null or empty cursor, and then receives an empty list.
        mContactsListener.onContactsLoaded(new ArrayList<ContactInfo>(contacts));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Nullable
    private ContactInfo makeContact(@NonNull Cursor data) {
        Integer contactId = data.getInt(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        String displayName = data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

        String phone = data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

        if (phone != null) {
            // Only digits remain; for example "(021) 555-0123" becomes "0215550123".
            phone = phone.replaceAll("[^\\d]", "");
        }

        // Rows with an empty name or empty phone are rejected, as are numbers shorter than seven
        // digits; "12-345" becomes "12345" (5 digits) and is dropped. Numbers that are kept get
        // their prefix corrected.
        return TextUtils.isEmpty(displayName) || TextUtils.isEmpty(phone) || phone.length() < 7
                ? null : new ContactInfo(contactId, displayName, AppTools.correctMsisdPrefix(phone));
    }
}
