/*
 * Maps deposit entries to and from rows of the Deposits table, and adds two queries keyed by
 * payment id: marking a payment confirmed and asking whether it is still pending. Row ids may be
 * null on write, and payment dates are stored as epoch milliseconds. confirmPayment reads a row,
 * changes its status and writes it back through the base class update.
 */
package com.zalnovia.mkios.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.evtato.android.commons.db.AbstractObjectDBFacade;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DepositDBFacade extends AbstractObjectDBFacade<DepositJSONElement> {
    private static final String ID = "ID";
    private static final String PAYMENT_ID = "PAYMENT_ID";
    private static final String FULL_DESCRIPTION = "DESCRIPTION";
    private static final String PAYMENT_DATE = "PAYMENT_DATE";
    private static final String AMOUNT = "AMOUNT";
    private static final String RS_ID = "RS_ID";
    private static final String STATUS = "STATUS";
    private static final String KIND = "KIND";

    @NotNull
    @Override
    protected String getTableName() {
        return "Deposits";
    }

    @NotNull
    @Override
    protected String[] getColumns() {
        return new String[0];
    }

    @Nullable
    @Override
    protected DepositJSONElement createDefaultInstance(Cursor cursor) throws SQLException {
        return null;
    }

    @NotNull
    @Override
    protected DepositJSONElement createInstance(@NotNull Cursor cursor) throws SQLException {
        DepositJSONElement result = new DepositJSONElement();
        result.setId((long) getInt(cursor, ID));
        result.setPaymentId(getString(cursor, PAYMENT_ID));
        result.setFullDescription(getString(cursor, FULL_DESCRIPTION));
        // Read back as epoch milliseconds, matching the getTime value written in
        // createContentValues.
        result.setPayment_date(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(PAYMENT_DATE))));
        result.setRsId(getString(cursor, RS_ID));
        result.setAmount(getInt(cursor, AMOUNT));
        result.setStatus(getString(cursor, STATUS));
        result.setKind(getInt(cursor, KIND));
        return result;
    }

    @NotNull
    @Override
    public ContentValues createContentValues(@NotNull DepositJSONElement object) {
        ContentValues cv = new ContentValues();
        // A missing id is written as an explicit NULL rather than left out of the values.
        if (object.getId() == null) {
            cv.putNull(ID);
        } else {
            cv.put(ID, object.getId());
        }
        cv.put(PAYMENT_ID, object.getPaymentId());
        cv.put(PAYMENT_DATE, object.getPaymentDate().getTime());
        cv.put(FULL_DESCRIPTION, object.getFullDescription());
        cv.put(RS_ID, object.getRsId());
        cv.put(AMOUNT, object.getAmount());
        cv.put(STATUS, object.getStatus());
        cv.put(KIND, object.getKind());
        return cv;
    }

    @NotNull
    @Override
    protected String getWhereClause() {
        return ID + " = ? ";
    }

    /**
     * Changes state only when exactly one row carries the payment id. With zero matches, or with
     * two or more, it returns false and writes nothing; otherwise the status becomes "Confirm" and
     * the result of updateObject is returned.
     */
    public boolean confirmPayment(String paymentID) {
        List<DepositJSONElement> updateElements = getRecords(PAYMENT_ID + " = ? ", new String[]{paymentID});
        if (updateElements.size() == 1) {
            DepositJSONElement updateElement = updateElements.get(0);
            updateElement.setStatus("Confirm");
            return updateObject(updateElement);
        }
        return false;
    }

    /**
     * Looks only at the first row with this payment id, so any further duplicates are ignored.
     * With no row it returns false, the same answer as for a row that is not pending.
     */
    public boolean isPending(String paymentID) {
        List<DepositJSONElement> updateElements = getRecords(PAYMENT_ID + " = ? ", new String[]{paymentID});
        if (!updateElements.isEmpty())
        {
            DepositJSONElement updateElement = updateElements.get(0);
            return updateElement.isPending();
        }
        return false;
    }
}
