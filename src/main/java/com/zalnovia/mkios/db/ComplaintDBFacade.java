/*
 * Maps Complaint objects to and from rows of the Complaint table for the shared object-facade base
 * class, and adds two lookups: complaints not yet processed, and a complaint by its transaction
 * id. Reads and writes use the string transaction id column. Dates are kept as epoch milliseconds
 * and the processed flag as 1 or 0, so the read and write paths must change together.
 */
package com.zalnovia.mkios.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zalnovia.mkios.domain.Complaint;
import com.evtato.android.commons.db.AbstractObjectDBFacade;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComplaintDBFacade extends AbstractObjectDBFacade<Complaint> {
    private static final String ID = "ID";

    @Deprecated
    private static final String TRX_ID = "TRX_ID";

    private static final String TRX_ID_STR = "TRX_ID_STR";
    private static final String COMPLAIN_DATE = "COMPLAINT_DATE";
    private static final String QUESTION = "QUESTION";
    private static final String ANSWER = "ANSWER";
    private static final String PROCESSED = "PROCESSED";

    @NotNull
    @Override
    protected String getTableName() {
        return "Complaint";
    }

    @NotNull
    @Override
    protected String[] getColumns() {
        // Includes the deprecated numeric transaction column, which createInstance never reads.
        return new String[]{ID, TRX_ID, TRX_ID_STR, COMPLAIN_DATE, QUESTION, ANSWER, PROCESSED};
    }

    @Nullable
    @Override
    protected Complaint createDefaultInstance(Cursor cursor) throws SQLException {
        return new Complaint();
    }

    @NotNull
    @Override
    protected Complaint createInstance(@NotNull Cursor cursor) throws SQLException {
        Complaint result = new Complaint();
        result.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        result.setTransactionId(cursor.getString(cursor.getColumnIndexOrThrow(TRX_ID_STR)));
        // The date column holds milliseconds since the epoch, the same value createContentValues
        // writes with getTime.
        result.setComplaintDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(COMPLAIN_DATE))));
        result.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow(QUESTION)));
        result.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow(ANSWER)));
        // Only the stored value 1 reads as processed; 0, or any other number, becomes false.
        result.setProcessed(cursor.getInt(cursor.getColumnIndexOrThrow(PROCESSED)) == 1);
        return result;
    }

    @NotNull
    @Override
    public ContentValues createContentValues(@NotNull Complaint object) {
        ContentValues values = new ContentValues();
        values.put(ID, object.getId());
        // The legacy numeric column is always written as 0; the string id is used instead
        values.put(TRX_ID, 0);
        values.put(TRX_ID_STR, object.getTransactionId());
        // Expects a non-null complaint date, since getTime is called on it directly.
        values.put(COMPLAIN_DATE, object.getComplaintDate().getTime());
        values.put(QUESTION, object.getQuestion());
        values.put(ANSWER, object.getAnswer());
        values.put(PROCESSED, object.isProcessed() ? 1 : 0);
        return values;
    }

    @NotNull
    @Override
    protected String getWhereClause() {
        return ID + " = ? ";
    }

    public List<Complaint> getPendingComplaints() {
        // Matches rows whose flag is not 1. Under standard SQL comparison, a row holding NULL in
        // that column would not match either.
        return getRecords(PROCESSED + "!=?", new String[]{"1"});
    }

    @android.support.annotation.Nullable
    public Complaint getComplaint(final String transactionId) {
        // Returns only the first row found for the transaction id, or null when there is none.
        final List<Complaint> recordsResult = getRecords(TRX_ID_STR + "=?", new String[]{transactionId});
        return !recordsResult.isEmpty() ? recordsResult.get(0) : null;
    }
}
