/*
 * Maps PaymentHistoryElement records to and from rows of the Topup table; the class itself is
 * marked deprecated. Besides product, amount, phone number and login, each row carries an integer
 * status and a serial number. The payment date is stored as epoch milliseconds, and a null id is
 * written as an explicit NULL.
 */
package com.zalnovia.mkios.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.evtato.android.commons.db.AbstractObjectDBFacade;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Deprecated
public class HistoryDBFacade extends AbstractObjectDBFacade<PaymentHistoryElement> {
    private static final String ID = "ID";
    private static final String PRODUCT_ID = "PRODUCT_ID";
    private static final String PRODUCT_NAME = "PRODUCT_NAME";
    private static final String FULL_DESCRIPTION = "DESCRIPTION";
    private static final String PAYMENT_DATE = "PAYMENT_DATE";
    private static final String AMOUNT = "AMOUNT";
    private static final String MSISD = "MSISD";
    private static final String LOGIN = "LOGIN";
    private static final String TYPE = "TYPE";
    private static final String STATUS = "STATUS";
    private static final String SERIAL_NUMBER = "SERIAL_NUMBER";

    @NotNull
    @Override
    protected String getTableName() {
        return "Topup";
    }

    @NotNull
    @Override
    protected String[] getColumns() {
        return new String[0];
    }

    @Nullable
    @Override
    protected PaymentHistoryElement createDefaultInstance(final Cursor cursor) throws SQLException {
        return null;
    }

    @NotNull
    @Override
    protected PaymentHistoryElement createInstance(@NotNull final Cursor cursor) throws SQLException {
        final PaymentHistoryElement result = new PaymentHistoryElement();
        // Read with the long helper, whereas the deposit and favourite facades read their ids as
        // int and widen them to long.
        result.setId(getLong(cursor, ID));
        result.setProductId(getString(cursor, PRODUCT_ID));
        result.setProductName(getString(cursor, PRODUCT_NAME));
        result.setFullDescription(getString(cursor, FULL_DESCRIPTION));
        // Payment dates are stored and read as milliseconds since the epoch, paired with the
        // getTime call in createContentValues.
        result.setPaymentDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(PAYMENT_DATE))));
        result.setMsisd(getString(cursor, MSISD));
        result.setAmount(getInt(cursor, AMOUNT));
        result.setLogin(getString(cursor, LOGIN));
        result.setType(getInt(cursor, TYPE));
        // Status is an integer here, while the deposit facade keeps its status as text.
        result.setStatus(getInt(cursor, STATUS));
        result.setSerialNumber(getString(cursor, SERIAL_NUMBER));

        return result;
    }

    @NotNull
    @Override
    public ContentValues createContentValues(@NotNull final PaymentHistoryElement object) {
        final ContentValues cv = new ContentValues();
        // A null id is stored as an explicit NULL instead of being left out.
        if (object.getId() == null) {
            cv.putNull(ID);
        } else {
            cv.put(ID, object.getId());
        }
        cv.put(PRODUCT_ID, object.getProductId());
        cv.put(PRODUCT_NAME, object.getProductName());
        cv.put(FULL_DESCRIPTION, object.getFullDescription());
        // Expects a non-null payment date because getTime is called on it directly.
        cv.put(PAYMENT_DATE, object.getPaymentDate().getTime());
        cv.put(AMOUNT, object.getAmount());
        cv.put(MSISD, object.getMsisd());
        cv.put(LOGIN, object.getLogin());
        cv.put(TYPE, object.getType());
        cv.put(STATUS, object.getStatus());
        cv.put(SERIAL_NUMBER, object.getSerialNumber());

        return cv;
    }

    @NotNull
    @Override
    protected String getWhereClause() {
        return ID + " = ? ";
    }
}
