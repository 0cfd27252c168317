/*
 * Maps a RealmUSSDFavorite onto one row of the "class_RealmUSSDFavorite" table, which has four
 * columns: timestamp as INTEGER, and userId, name and command as STRING. Each accessor checks the
 * Realm, finds the column index by name in Realm.columnIndices, and reads or writes the row.
 * initTable creates the columns when the table is missing, and validateTable checks an existing
 * table. JSON objects and streams pass through the same setters, copyToRealm copies a source into
 * a new row, and equality and hashing follow the row's location rather than its content.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.user.RealmUSSDFavorite;

import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmUSSDFavoriteRealmProxy extends RealmUSSDFavorite {

 
    /**
     * timestamp is stored and returned as a full long, so no narrowing cast is needed, unlike for
     * int fields.
     */
    public long getTimestamp() {
        realm.checkIfValid();
        return row.getLong(Realm.columnIndices.get("RealmUSSDFavorite").get("timestamp"));
    }

    public void setTimestamp(long value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmUSSDFavorite").get("timestamp"), value);
    }

 
    /**
     * Like every accessor here, it checks the Realm first and then resolves the column index by
     * the table key and field name on each call.
     */
    public String getUserId() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDFavorite").get("userId"));
    }

    public void setUserId(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDFavorite").get("userId"), value);
    }

 
    public String getName() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDFavorite").get("name"));
    }

    public void setName(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDFavorite").get("name"), value);
    }

 
    public String getCommand() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDFavorite").get("command"));
    }

    public void setCommand(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDFavorite").get("command"), value);
    }

    /**
     * Columns are added in the order timestamp, userId, name, command (indices 0 to 3), and only
     * when the table is absent. An existing table is returned without its columns being checked,
     * which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_RealmUSSDFavorite")) {
            table = transaction.getTable("class_RealmUSSDFavorite");
            table.addColumn(ColumnType.INTEGER, "timestamp");
            table.addColumn(ColumnType.STRING, "userId");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.STRING, "command");
        } else {
            table = transaction.getTable("class_RealmUSSDFavorite");
        }
        return table;
    }

    /**
     * A missing table passes without error. Otherwise the column count must be exactly 4, and each
     * of the four names must be present with its expected type, or IllegalStateException is
     * thrown.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_RealmUSSDFavorite")) {
            Table table = transaction.getTable("class_RealmUSSDFavorite");
            if (table.getColumnCount() != 4) {
                throw new IllegalStateException("Column count does not match");
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Positions 0 to 3 are keyed by name, so column order is not checked. A duplicate name
            // overwrites its earlier entry, so one of the four names then goes missing and a check
            // below throws.
            for (long i = 0; i < 4; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            if (!columnTypes.containsKey("timestamp")) {
                throw new IllegalStateException("Missing column 'timestamp'");
            } else if (columnTypes.get("timestamp") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'long' for column 'timestamp'");
            }

            if (!columnTypes.containsKey("userId")) {
                throw new IllegalStateException("Missing column 'userId'");
            } else if (columnTypes.get("userId") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'userId'");
            }

            if (!columnTypes.containsKey("name")) {
                throw new IllegalStateException("Missing column 'name'");
            } else if (columnTypes.get("name") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'name'");
            }

            if (!columnTypes.containsKey("command")) {
                throw new IllegalStateException("Missing column 'command'");
            } else if (columnTypes.get("command") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'command'");
            }
        }
    }

    /**
     * Matches the column order used in initTable.
     */
    public static List<String> getFieldNames() {
        return Arrays.asList("timestamp", "userId", "name", "command");
    }

    /**
     * Only keys present in the object are written, and absent keys keep the row's value. A
     * JSONException on an unreadable value stops the method, but earlier setters have already
     * written their values.
     */
    @Override
    void populateUsingJsonObject(JSONObject json) throws JSONException {
        if (json.has("timestamp")) {
            setTimestamp(json.getLong("timestamp"));
        }
        if (json.has("userId")) {
            setUserId((String) json.getString("userId"));
        }
        if (json.has("name")) {
            setName((String) json.getString("name"));
        }
        if (json.has("command")) {
            setCommand((String) json.getString("command"));
        }
    }

    /**
     * JSON nulls and unknown names are consumed by skipValue and leave fields unchanged, while a
     * repeated key overwrites with each non-null value. For {"name":"A","name":null}, name ends up
     * as "A".
     */
    @Override
    void populateUsingJsonStream(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("timestamp") && reader.peek() != JsonToken.NULL) {
                // nextLong throws NumberFormatException for a value that is not an exact long,
                // such as 1.5.
                setTimestamp((long) reader.nextLong());
            } else if (name.equals("userId") && reader.peek() != JsonToken.NULL) {
                setUserId((String) reader.nextString());
            } else if (name.equals("name") && reader.peek() != JsonToken.NULL) {
                setName((String) reader.nextString());
            } else if (name.equals("command") && reader.peek() != JsonToken.NULL) {
                setCommand((String) reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Creates a new row on every call, so repeated copies duplicate the favorite. Values move one
     * field at a time from the source's getters to the new object's setters.
     */
    public static RealmUSSDFavorite copyToRealm(Realm realm, RealmUSSDFavorite object) {
        RealmUSSDFavorite realmObject = realm.createObject(RealmUSSDFavorite.class);
        realmObject.setTimestamp(object.getTimestamp());
        realmObject.setUserId(object.getUserId());
        realmObject.setName(object.getName());
        realmObject.setCommand(object.getCommand());
        return realmObject;
    }

    /**
     * isValid is checked before the getters run. Output looks like RealmUSSDFavorite =
     * [{timestamp:1000},{userId:u1},{name:null},{command:c1}].
     */
    @Override
    public String toString() {
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("RealmUSSDFavorite = [");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(getTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{command:");
        stringBuilder.append(getCommand());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the Realm path, table name and row index, matching equals. For row index
     * 4294967297, the fold gives 4294967297 ^ 1 = 4294967296, which casts to 0, so with a null
     * path and table name the result is 31*16337 + 0 = 506447.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Only another RealmUSSDFavoriteRealmProxy can be equal, and it must share the Realm path,
     * table name and row index, with null paths and names compared without throwing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmUSSDFavoriteRealmProxy aRealmUSSDFavorite = (RealmUSSDFavoriteRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmUSSDFavorite.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmUSSDFavorite.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmUSSDFavorite.row.getIndex()) return false;

        return true;
    }

}
