package com.zalnovia.mkios.tools;

import android.content.Context;

import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.screens.LoginActivity;
import com.zalnovia.mkios.screens.history.HistoryShortDescriptionFactory;
import com.zalnovia.mkios.screens.ussd.USSDHistoryAdapter;

import com.zalnovia.mkios.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The app's Realm rules: history entries, transactions that fail, and lists that follow commits. */
@RunWith(RobolectricTestRunner.class)
public class RealmUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aHistoryItemKeepsItsEntriesForItsDescription() {
        // safeTransaction runs the block in a write transaction on the named file.
        RealmUtils.safeTransaction(context, "history.realm", realm -> {
            RealmHistoryItem item = realm.createObject(RealmHistoryItem.class);
            item.setType(2);
            item.setTransactionId("T1");
            // Entries go into the item's requestParams list in the order they are added.
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_ACCOUNT", "1234567");
            RealmUtils.addEntry(realm, item.getRequestParams(), "KEY_BANK", "BCA");
        });
        Realm realm = Realm.getInstance(context, "history.realm");
        RealmHistoryItem item = realm.where(RealmHistoryItem.class).equalTo("transactionId", "T1").findFirst();
        // For type 2 the description joins the entry values with newlines, in insertion order:
        // "1234567\nBCA".
        assertEquals("1234567\nBCA", HistoryShortDescriptionFactory.getShortDescription(item));
        // A key that was never added gives null.
        assertNull(RealmUtils.findValue(item.getRequestParams(), "KEY_PHONE"));
        realm.close();
    }

    @Test
    public void aFailedTransactionKeepsNothing() {
        // The exception does not leave safeTransaction, so the test carries on. The object created
        // before the throw is not committed.
        RealmUtils.safeTransaction(context, "history.realm", realm -> {
            realm.createObject(RealmHistoryItem.class).setTransactionId("T2");
            throw new IllegalStateException("the transaction fails");
        });
        Realm realm = Realm.getInstance(context, "history.realm");
        assertEquals(0, realm.where(RealmHistoryItem.class).equalTo("transactionId", "T2").count());
        realm.close();
    }

    @Test
    public void theUssdHistoryShowsWhatIsCommittedLater() {
        new Phone();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Realm realm = Realm.getInstance(activity, "ussd_history.realm");
        // The adapter is built over a live RealmResults, so no list is copied.
        USSDHistoryAdapter adapter = new USSDHistoryAdapter(activity, realm.where(RealmUSSDTransaction.class).findAll());
        assertEquals(0, adapter.getCount());
        // The row is committed through another Realm instance on the same file.
        RealmUtils.safeTransaction(activity, "ussd_history.realm",
                r -> r.createObject(RealmUSSDTransaction.class).setUssdRequest("*776*1234#"));
        // Running the main looper delivers Realm's change notification, which updates the
        // adapter's count from 0 to 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getCount());
        realm.close();
    }
}
