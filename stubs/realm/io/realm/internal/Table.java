/*
 * Small in-memory replacement of Realm's API (io.realm, the 0.78 members this app calls), for running the
 * app on the JVM: Realm's native core isn't available there.
 */
package io.realm.internal;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

/**
 * The migrations' view of one class in one file: its column names (the model's stored fields, then
 * the ones added). Objects keep their fields whatever columns are added; clear deletes the objects.
 */
public class Table {

    private final Realm realm;
    private final Class<? extends RealmObject> clazz;
    private final List<String> columns;

    public Table(Realm realm, Class<? extends RealmObject> clazz, List<String> columns) {
        this.realm = realm;
        this.clazz = clazz;
        this.columns = columns;
    }

    /**
     * The index of the new column, or of the column of that name that is already there.
     */
    public long addColumn(ColumnType type, String name) {
        synchronized (columns) {
            if (!columns.contains(name)) {
                columns.add(name);
            }
            return columns.indexOf(name);
        }
    }

    public long addColumnLink(ColumnType type, String name, Table table) {
        // The type and the linked table are ignored here, whereas Realm records both for a link
        // column.
        return addColumn(type, name);
    }

    /**
     * -1 when there is no such column.
     */
    public long getColumnIndex(String name) {
        return columns.indexOf(name);
    }

    public void clear() {
        realm.clear(clazz);
    }
}
