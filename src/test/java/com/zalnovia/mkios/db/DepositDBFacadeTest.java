package com.zalnovia.mkios.db;

import com.evtato.android.commons.db.AppDatabase;
import com.evtato.android.commons.db.RawResourceSchemeLoader;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The deposits table, on the database that the update checker opens with the app's schema. */
@RunWith(RobolectricTestRunner.class)
public class DepositDBFacadeTest {

    private DepositDBFacade deposits;

    @Before
    public void openDatabase() {
        // Opens the database with the app's raw schema before each test.
        AppDatabase.init(RuntimeEnvironment.getApplication(), "cyrusku.sql", new RawResourceSchemeLoader(R.raw.cyrusku));
        deposits = new DepositDBFacade();
    }

    private void save(String paymentId, String status) {
        DepositJSONElement deposit = new DepositJSONElement();
        deposit.setPaymentId(paymentId);
        deposit.setPayment_date(new Date());
        // The amount is fixed; only the payment id and status matter here.
        deposit.setAmount(50000);
        deposit.setStatus(status);
        assertTrue(deposits.insertObject(deposit));
    }

    @Test
    public void aPendingDepositIsConfirmedOnce() {
        save("P-1", "Pending");
        assertTrue(deposits.isPending("P-1"));
        // Confirming sets the status to "Confirm", so the payment is no longer pending.
        assertTrue(deposits.confirmPayment("P-1"));
        assertFalse(deposits.isPending("P-1"));
        assertEquals("Confirm", deposits.getRecords("PAYMENT_ID = ?", new String[]{"P-1"}).get(0).getStatus());
    }

    @Test
    public void anUnknownOrDoubledPaymentIsNotConfirmed() {
        assertFalse(deposits.confirmPayment("none"));
        assertFalse(deposits.isPending("none"));
        save("P-2", "Pending");
        // Both rows are inserted. Confirming then fails, as it also does for no row: it needs
        // exactly one.
        save("P-2", "Pending");
        assertFalse(deposits.confirmPayment("P-2"));
    }
}
