package com.zalnovia.mkios;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for the phone book of the device (the contacts provider), for tests: it lists
 * its people as ContactsContract phone rows (contact_id, display_name, data1) and takes the
 * raw contact, name and phone rows that the app inserts in one batch.
 */
public class PhoneBook extends ContentProvider {

    /** People as {name, phone}; a raw contact whose name or phone is not written yet holds null. */
    private final List<String[]> people = new ArrayList<>();

    /** Registers a phone book holding these people, given as name, phone, name, phone... */
    public static PhoneBook install(String... namesAndPhones) {
        PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Pairs are read two at a time; an odd last name with no phone is dropped.
        for (int i = 0; i + 1 < namesAndPhones.length; i += 2) {
            book.people.add(new String[]{namesAndPhones[i], namesAndPhones[i + 1]});
        }
        return book;
    }

    /** The phone numbers listed under this name. */
    public List<String> phonesOf(String name) {
        List<String> phones = new ArrayList<>();
        for (String[] p : people) {
            // A raw contact whose name is written but not its phone adds a null to the list.
            if (name.equals(p[0])) phones.add(p[1]);
        }
        return phones;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // The contact id is the list index plus one, the same id that insert returns for a raw
        // contact.
        for (int id = 0; id < people.size(); id++) {
            String[] p = people.get(id);
            // A raw contact with its name or phone still unwritten is left out, so a batch that is
            // only half applied lists nothing for it.
            if (p[0] == null || p[1] == null) continue;
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // Columns other than contact id, display name and number come back null;
                // selection, arguments and sort order are ignored.
                row[c] = ContactsContract.CommonDataKinds.Phone.CONTACT_ID.equals(projection[c]) ? (Object) (id + 1)
                        : ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(projection[c]) ? p[0]
                        : ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[c]) ? p[1] : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            // An empty person is added, and its id is the new size, so the first raw contact gets
            // id 1.
            people.add(new String[2]);
            return ContentUris.withAppendedId(uri, people.size());
        }
        // Data rows find their person by raw contact id minus one, so an id that no raw contact
        // insert returned throws.
        String[] p = people.get(values.getAsInteger(ContactsContract.Data.RAW_CONTACT_ID) - 1);
        String type = values.getAsString(ContactsContract.Data.MIMETYPE);
        if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
            p[0] = values.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
        } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
            p[1] = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
        }
        // The returned data URI carries the count of people, not an id of the data row.
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, people.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
