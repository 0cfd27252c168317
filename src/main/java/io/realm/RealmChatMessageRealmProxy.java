/*
 * Backs a chat message object with a row of the class_RealmChatMessage table. Each accessor looks
 * up the column index for its field in Realm.columnIndices and reads or writes the row directly,
 * after asking the owning Realm to check that it is still usable. initTable creates the four
 * columns timestamp, message, status and type when the table is absent, and validateTable rejects
 * an existing table whose column count, names or types differ from that set. The two populate
 * methods fill an already-created row from JSON, and copyToRealm makes a new row and copies an
 * object's values into it. equals and hashCode identify an object by Realm path, table name and
 * row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.chat.RealmChatMessage;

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

public class RealmChatMessageRealmProxy extends RealmChatMessage {


    @Override
    public long getTimestamp() {
        realm.checkIfValid();
        // The column index is looked up by class name, then field name, on every call, so the
        // index map must be filled before any accessor runs.
        return (long)row.getLong(Realm.columnIndices.get("RealmChatMessage").get("timestamp"));
    }

    @Override
    public void setTimestamp(long value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmChatMessage").get("timestamp"), (long) value);
    }

    @Override
    public String getMessage() {
        realm.checkIfValid();
        return (String)row.getString(Realm.columnIndices.get("RealmChatMessage").get("message"));
    }

    @Override
    public void setMessage(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmChatMessage").get("message"), (String) value);
    }

    @Override
    public int getStatus() {
        realm.checkIfValid();
        // Status is stored in a 64-bit INTEGER column and narrowed to int here, so a stored value
        // beyond the int range keeps only its low 32 bits; for example 4294967303 (2^32+7) reads
        // back as 7.
        return (int)row.getLong(Realm.columnIndices.get("RealmChatMessage").get("status"));
    }

    @Override
    public void setStatus(int value) {
        realm.checkIfValid();
        // Widening an int to long loses nothing, so any int written here reads back unchanged
        // through getStatus.
        row.setLong(Realm.columnIndices.get("RealmChatMessage").get("status"), (long) value);
    }

    @Override
    public int getType() {
        realm.checkIfValid();
        return (int)row.getLong(Realm.columnIndices.get("RealmChatMessage").get("type"));
    }

    @Override
    public void setType(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmChatMessage").get("type"), (long) value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // If the table exists we do not need to recreate it.
        final Table table;
        if (!transaction.hasTable("class_RealmChatMessage")) {
            // Create the underlying table in the Realm with the relevant columns
            table = transaction.getTable("class_RealmChatMessage");
            // The order of these addColumn calls sets the column order, which matches the order
            // getFieldNames lists the fields.
            table.addColumn(ColumnType.INTEGER, "timestamp");
            table.addColumn(ColumnType.STRING, "message");
            table.addColumn(ColumnType.INTEGER, "status");
            table.addColumn(ColumnType.INTEGER, "type");
        }
        else
        {
            // An existing table is returned as it is, without adding or checking columns; checking
            // is left to validateTable.
            table = transaction.getTable("class_RealmChatMessage");
        }
        return table;
    }

    public static void validateTable(ImplicitTransaction transaction) {
        // Only an existing table is validated.
        if (transaction.hasTable("class_RealmChatMessage")) {
            // Validate that the column count for this class matches the given field count
            final Table table = transaction.getTable("class_RealmChatMessage");
            // The count is checked first, so a table with an extra or a missing column fails here
            // even if the four expected names are present, and the loop below reads only indices 0
            // to 3.
            if (table.getColumnCount() != 4) {
                throw new IllegalStateException("Column count does not match");
            }

            // Check that each expected column is present and that its type matches
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            for (long i = 0; i < 4; i++) {
                // Mapping each name to its type lets every field be checked no matter which
                // position its column has in the table.
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }
            if (!columnTypes.containsKey("timestamp")) {
                throw new IllegalStateException("Missing column 'timestamp'");
            }
            if (columnTypes.get("timestamp") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'long' for column 'timestamp'");
            }
            if (!columnTypes.containsKey("message")) {
                throw new IllegalStateException("Missing column 'message'");
            }
            if (columnTypes.get("message") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'message'");
            }
            if (!columnTypes.containsKey("status")) {
                throw new IllegalStateException("Missing column 'status'");
            }
            if (columnTypes.get("status") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'status'");
            }
            if (!columnTypes.containsKey("type")) {
                throw new IllegalStateException("Missing column 'type'");
            }
            if (columnTypes.get("type") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'type'");
            }
        }
    }

    public static List<String> getFieldNames() {
        return Arrays.asList("timestamp", "message", "status", "type");
    }

    @Override
    void populateUsingJsonObject(JSONObject json) throws JSONException {
        // A key absent from the JSON leaves its column untouched, so a partial object updates only
        // the fields it names; a present value of the wrong kind makes the org.json getter throw
        // JSONException.
        if (json.has("timestamp")) {
            setTimestamp(json.getLong("timestamp"));
        }
        if (json.has("message")) {
            setMessage(json.getString("message"));
        }
        if (json.has("status")) {
            setStatus(json.getInt("status"));
        }
        if (json.has("type")) {
            setType(json.getInt("type"));
        }
    }

    @Override
    void populateUsingJsonStream(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A JSON null fails the peek test and falls through to skipValue, so it is consumed
            // without changing the field, just like an unknown key.
            if (name.equals("timestamp") && reader.peek() != JsonToken.NULL) {
                setTimestamp((long) reader.nextLong());
            } else
            if (name.equals("message") && reader.peek() != JsonToken.NULL) {
                setMessage((String) reader.nextString());
            } else
            if (name.equals("status") && reader.peek() != JsonToken.NULL) {
                setStatus((int) reader.nextInt());
            } else
            if (name.equals("type") && reader.peek() != JsonToken.NULL) {
                setType((int) reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace and leaves the reader just after this object, so a
        // caller reading a larger document can carry on.
        reader.endObject();
    }

    public static RealmChatMessage copyToRealm(Realm realm, RealmChatMessage object) {
        // Always creates a new row, so copying the same object twice gives two distinct rows; the
        // source object is only read through its getters.
        RealmChatMessage realmObject = realm.createObject(RealmChatMessage.class);
        realmObject.setTimestamp(object.getTimestamp());
        realmObject.setMessage(object.getMessage());
        realmObject.setStatus(object.getStatus());
        realmObject.setType(object.getType());
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy whose row is no longer valid returns fixed text instead of reading columns.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmChatMessage = [");
                stringBuilder.append("{timestamp:");
                stringBuilder.append(getTimestamp());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{message:");
                stringBuilder.append(getMessage());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{status:");
                stringBuilder.append(getStatus());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{type:");
                stringBuilder.append(getType());
                stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Combines the Realm path, table name and row index, the same values equals compares, so
        // equal proxies get equal hashes; the last term folds the long index into an int by XOR of
        // its high and low halves, so index 5 gives 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of exactly this class can be equal; a plain unmanaged
        // RealmChatMessage never is.
        if (o == null || getClass() != o.getClass()) return false;

        RealmChatMessageRealmProxy aRealmChatMessage = (RealmChatMessageRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmChatMessage.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmChatMessage.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two different proxy instances over the same row of the same Realm file compare equal.
        if (row.getIndex() != aRealmChatMessage.row.getIndex()) return false;

        return true;
    }

}
