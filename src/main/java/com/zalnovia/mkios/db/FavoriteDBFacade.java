/*
 * Maps favourite templates to and from rows of the Favorites table, and looks them up by type or
 * by phone number and type. Phone numbers pass through AppTools.correctMsisdPrefix both when
 * stored and when searched, so stored and searched numbers go through the same normalisation.
 */
package com.zalnovia.mkios.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zalnovia.mkios.FavoriteTemplate;
import com.zalnovia.mkios.tools.AppTools;
import com.evtato.android.commons.db.AbstractObjectDBFacade;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FavoriteDBFacade extends AbstractObjectDBFacade<FavoriteTemplate> {
    private static final String ID = "ID";
    private static final String PHONE_NUMBER = "PHONE_NUMBER";
    private static final String COMPANY = "COMPANY";
    private static final String PRODUCT_ID = "PRODUCT_ID";
    private static final String TEMPLATE_NAME = "TEMPLATE_NAME";
    private static final String TYPE = "TYPE";

    @NotNull
    @Override
    protected String getTableName() {
        return "Favorites";
    }

    @NotNull
    @Override
    protected String[] getColumns() {
        return new String[0];
    }

    @Nullable
    @Override
    protected FavoriteTemplate createDefaultInstance(Cursor cursor) throws SQLException {
        return null;
    }

    @NotNull
    @Override
    protected String getWhereClause() {
        return ID + " = ? ";
    }

    @NotNull
    @Override
    protected FavoriteTemplate createInstance(@NotNull Cursor cursor) throws SQLException {
        FavoriteTemplate result = new FavoriteTemplate();
        result.setId((long) getInt(cursor, ID));
        result.setPhoneNumber(getString(cursor, PHONE_NUMBER));
        // The operator is kept in the COMPANY column and read back into the operator field.
        result.setOperator(getString(cursor, COMPANY));
        result.setProductId(getString(cursor, PRODUCT_ID));
        result.setTemplateName(getString(cursor, TEMPLATE_NAME));
        result.setType(getInt(cursor, TYPE));
        return result;
    }

    @NotNull
    @Override
    public ContentValues createContentValues(@NotNull FavoriteTemplate object) {
        ContentValues cv = new ContentValues();
        // A null id is written as an explicit NULL rather than omitted.
        if (object.getId() == null) {
            cv.putNull(ID);
        } else {
            cv.put(ID, object.getId());
        }
        // Stores the normalised form of the number, which getFavoriteByNumber relies on when it
        // normalises its argument the same way.
        cv.put(PHONE_NUMBER, AppTools.correctMsisdPrefix(object.getNumber()));
        cv.put(COMPANY, object.getOperator());
        cv.put(PRODUCT_ID, object.getProductId());
        cv.put(TEMPLATE_NAME, object.getTemplateName());
        cv.put(TYPE, object.getType());
        return cv;
    }

    @NotNull
    public List<FavoriteTemplate> getAllRecords(int type) throws SQLException {
        // The type is passed as a string argument; for example, type 2 becomes the selection
        // "TYPE=?" with argument "2".
        return getRecords(TYPE + "=?", new String[]{String.valueOf(type)});
    }

    public FavoriteTemplate getFavoriteByNumber(final String number, final int type) {
        // The number is normalised with correctMsisdPrefix, as when it is stored; only the first
        // match is returned, or null when nothing matches.
        List<FavoriteTemplate> preList = getRecords(PHONE_NUMBER + "=? AND " + TYPE + "=?", new String[]{AppTools.correctMsisdPrefix(number), String.valueOf(type)});
        return preList.isEmpty() ? null : preList.get(0);
    }
}
