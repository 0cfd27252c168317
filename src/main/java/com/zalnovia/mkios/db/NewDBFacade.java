/*
 * Maps news items to and from rows of the News table, and returns the items of one category,
 * newest first. Each item carries both a display time as text and a numeric timestamp. Only the
 * timestamp orders results, so it must be filled for the sort to be meaningful.
 */
package com.zalnovia.mkios.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zalnovia.mkios.net.news.NewsJSONElement;
import com.evtato.android.commons.db.AbstractObjectDBFacade;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewDBFacade extends AbstractObjectDBFacade<NewsJSONElement> {
    private static final String LOG_TAG = NewDBFacade.class.getName();

    private static final String ID = "ID";
    private static final String TITLE = "TITLE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String NEWS_TIME = "NEWS_TIME";
    private static final String CATEGORY = "CATEGORY";
    private static final String STATUS = "STATUS";
    private static final String NEWS_TIMESTAMP = "NEWS_TIMESTAMP";

    @NotNull
    @Override
    protected String getTableName() {
        return "News";
    }

    @NotNull
    @Override
    protected String[] getColumns() {
        return new String[]{ID, TITLE, DESCRIPTION, NEWS_TIME, CATEGORY, STATUS, NEWS_TIMESTAMP};
    }

    @Nullable
    @Override
    protected NewsJSONElement createDefaultInstance(final Cursor cursor) throws SQLException {
        return null;
    }

    @NotNull
    @Override
    protected NewsJSONElement createInstance(@NotNull final Cursor cursor) throws SQLException {
        final NewsJSONElement result = new NewsJSONElement();
        result.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(TITLE)));
        // The content field lives in the DESCRIPTION column, the same column createContentValues
        // writes it to.
        result.setContent(cursor.getString(cursor.getColumnIndexOrThrow(DESCRIPTION)));
        // The message time is kept as a string and never parsed; ordering uses NEWS_TIMESTAMP
        // instead.
        result.setMessageTime(cursor.getString(cursor.getColumnIndexOrThrow(NEWS_TIME)));
        result.setCategory(cursor.getString(cursor.getColumnIndexOrThrow(CATEGORY)));
        result.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(STATUS)));
        result.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(NEWS_TIMESTAMP)));
        return result;
    }

    @NotNull
    @Override
    public ContentValues createContentValues(@NotNull final NewsJSONElement object) {
        final ContentValues values = new ContentValues();
        // The id is written as given, with no null branch as in the deposit or favourite facades.
        values.put(ID, object.getId());
        values.put(TITLE, object.getTitle());
        values.put(NEWS_TIME, object.getMessageTime());
        values.put(DESCRIPTION, object.getContent());
        values.put(CATEGORY, object.getCategory());
        values.put(STATUS, object.getStatus());
        values.put(NEWS_TIMESTAMP, object.getTimestamp());
        return values;
    }

    @NotNull
    @Override
    protected String getWhereClause() {
        // Matches a single row by id, the same shape as the other facades' clauses but without
        // surrounding spaces.
        return ID + "=?";
    }

    public List<NewsJSONElement> getNewByCategory(String category) {
        // Sorts by the numeric timestamp in descending order, so for timestamps 200 and 100 the
        // item at 200 comes first.
        return getRecords(CATEGORY + "=?", new String[]{category}, NEWS_TIMESTAMP + " DESC");
    }
}
