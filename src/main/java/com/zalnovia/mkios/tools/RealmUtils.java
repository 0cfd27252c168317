package com.zalnovia.mkios.tools;

import android.content.Context;
import android.util.Log;

import com.zalnovia.mkios.domain.history.RealmEntryItem;

import io.realm.Realm;
import io.realm.RealmList;

/**
 * Realm helpers: transactions that never throw, and the key/value entries kept in history items and
 * favorites.
 */
public class RealmUtils {

    private static final String TAG = "RealmUtils";

    /**
     * The work done inside a transaction.
     */
    public interface TransactionListener {
        void makeTransaction(Realm realm);
    }

    /**
     * Opens realmFileName, runs listener in a transaction and closes the file again. A failure is
     * logged and cancels the transaction, so nothing of it is stored; it never reaches the caller.
     */
    public static void safeTransaction(Context context, String realmFileName, TransactionListener listener) {
        Realm realm;
        // Without an open realm the listener never runs; the caller only finds the log entry.
        try {
            realm = Realm.getInstance(context, realmFileName);
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not open " + realmFileName, e);
            return;
        }
        try {
            safeTransaction(realm, listener);
        } finally {
            realm.close();
        }
    }

    /**
     * Runs listener in a transaction on an open realm, which stays open. A failure is logged and
     * cancels the transaction; it never reaches the caller.
     */
    public static void safeTransaction(Realm realm, TransactionListener listener) {
        boolean inTransaction = false;
        try {
            realm.beginTransaction();
            // Set only once the transaction is open, and cleared before the commit: the finally
            // block cancels only when the listener threw (an Error included), never after a commit
            // was tried.
            inTransaction = true;
            listener.makeTransaction(realm);
            inTransaction = false;
            realm.commitTransaction();
        } catch (RuntimeException e) {
            Log.e(TAG, "Realm transaction failed", e);
        } finally {
            if (inTransaction) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * Adds a key/value entry to list; must run in a transaction of realm. A null value is stored as "".
     */
    public static void addEntry(Realm realm, RealmList<RealmEntryItem> list, String key, String value) {
        RealmEntryItem entry = realm.createObject(RealmEntryItem.class);
        entry.setKey(key);
        entry.setValue(value == null ? "" : value);
        list.add(entry);
    }

    /**
     * The value of the first entry with key in list, or null when there is none.
     */
    public static String findValue(RealmList<RealmEntryItem> list, String key) {
        if (list != null) {
            for (RealmEntryItem entry : list) {
                // key must not be null; entries whose key is null never match.
                if (key.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
