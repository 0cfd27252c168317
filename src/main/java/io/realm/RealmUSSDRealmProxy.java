/*
 * Binds the RealmUSSD model to rows of the Realm table "class_RealmUSSD". Every overridden getter
 * and setter first calls realm.checkIfValid(), then finds the column index by class name and field
 * name in the static Realm.columnIndices map, and reads or writes the current row. The static
 * helpers either create the table with its six columns or check that an existing table has exactly
 * those columns with matching types. The JSON populators and copyToRealm fill a managed object
 * only through the setters. Equality and hashing depend on the Realm path, table name and row
 * index, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.ussd.RealmUSSD;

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

/**
 * Managed variant of RealmUSSD whose field values live in the row instead of in Java fields, so
 * every access goes through the database.
 */
public class RealmUSSDRealmProxy extends RealmUSSD {


    @Override
    public long getId() {
        this.realm.checkIfValid();
        return (long) this.row.getLong(Realm.columnIndices.get("RealmUSSD").get("id"));
    }

    @Override
    public void setId(long value) {
        this.realm.checkIfValid();
        this.row.setLong(Realm.columnIndices.get("RealmUSSD").get("id"), (long) value);
    }

    @Override
    public int getStatus() {
        this.realm.checkIfValid();
        // The status column is stored as a 64-bit integer, and the cast keeps only the low 32
        // bits, so a stored 4294967297 reads back as 1.
        return (int) this.row.getLong(Realm.columnIndices.get("RealmUSSD").get("status"));
    }

    @Override
    public void setStatus(int value) {
        this.realm.checkIfValid();
        // Widening an int to long is lossless, so any status written here reads back unchanged
        // through getStatus.
        this.row.setLong(Realm.columnIndices.get("RealmUSSD").get("status"), (long) value);
    }

    @Override
    public String getUssdCommand() {
        this.realm.checkIfValid();
        // String columns are read as java.lang.String directly, so the cast only satisfies the
        // declared return type.
        return (java.lang.String) this.row.getString(Realm.columnIndices.get("RealmUSSD").get("ussdCommand"));
    }

    @Override
    public void setUssdCommand(String value) {
        this.realm.checkIfValid();
        this.row.setString(Realm.columnIndices.get("RealmUSSD").get("ussdCommand"), (java.lang.String) value);
    }

    @Override
    public String getUssdResponse() {
        this.realm.checkIfValid();
        return (java.lang.String) this.row.getString(Realm.columnIndices.get("RealmUSSD").get("ussdResponse"));
    }

    @Override
    public void setUssdResponse(String value) {
        this.realm.checkIfValid();
        this.row.setString(Realm.columnIndices.get("RealmUSSD").get("ussdResponse"), (java.lang.String) value);
    }

    @Override
    public long getStartDate() {
        this.realm.checkIfValid();
        // Dates are stored as plain long values with no unit or time zone attached, so callers
        // must agree on their meaning.
        return (long) this.row.getLong(Realm.columnIndices.get("RealmUSSD").get("startDate"));
    }

    @Override
    public void setStartDate(long value) {
        this.realm.checkIfValid();
        this.row.setLong(Realm.columnIndices.get("RealmUSSD").get("startDate"), (long) value);
    }

    @Override
    public long getLifeTimeEnd() {
        this.realm.checkIfValid();
        return (long) this.row.getLong(Realm.columnIndices.get("RealmUSSD").get("lifeTimeEnd"));
    }

    @Override
    public void setLifeTimeEnd(long value) {
        this.realm.checkIfValid();
        this.row.setLong(Realm.columnIndices.get("RealmUSSD").get("lifeTimeEnd"), (long) value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only when the table is absent, and their order fixes column indices 0
        // to 5; an existing table is returned as it is, without checks, which validateTable
        // covers.
        if (!transaction.hasTable("class_RealmUSSD")) {
            Table table = transaction.getTable("class_RealmUSSD");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.INTEGER, "status");
            table.addColumn(ColumnType.STRING, "ussdCommand");
            table.addColumn(ColumnType.STRING, "ussdResponse");
            table.addColumn(ColumnType.INTEGER, "startDate");
            table.addColumn(ColumnType.INTEGER, "lifeTimeEnd");
            return table;
        }
        return transaction.getTable("class_RealmUSSD");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        // If the table does not exist, nothing is checked and no exception is thrown.
        if (transaction.hasTable("class_RealmUSSD")) {
            Table table = transaction.getTable("class_RealmUSSD");
            // Exactly six columns are required, so a table with an extra column fails even if all
            // six expected columns are present.
            if (table.getColumnCount() != 6) {
                throw new IllegalStateException("Column count does not match");
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Collecting name-to-type pairs makes the checks below independent of column order;
            // duplicate column names would collapse into one map entry.
            for (long i = 0; i < 6; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            if (!columnTypes.containsKey("id")) {
                throw new IllegalStateException("Missing column 'id'");
            }
            if (columnTypes.get("id") != ColumnType.INTEGER) {
                // The message names the Java field type, while the check is against the storage
                // type; int and long fields both map to INTEGER.
                throw new IllegalStateException("Invalid type 'long' for column 'id'");
            }

            if (!columnTypes.containsKey("status")) {
                throw new IllegalStateException("Missing column 'status'");
            }
            if (columnTypes.get("status") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'status'");
            }

            if (!columnTypes.containsKey("ussdCommand")) {
                throw new IllegalStateException("Missing column 'ussdCommand'");
            }
            if (columnTypes.get("ussdCommand") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'ussdCommand'");
            }

            if (!columnTypes.containsKey("ussdResponse")) {
                throw new IllegalStateException("Missing column 'ussdResponse'");
            }
            if (columnTypes.get("ussdResponse") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'ussdResponse'");
            }

            if (!columnTypes.containsKey("startDate")) {
                throw new IllegalStateException("Missing column 'startDate'");
            }
            if (columnTypes.get("startDate") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'long' for column 'startDate'");
            }

            if (!columnTypes.containsKey("lifeTimeEnd")) {
                throw new IllegalStateException("Missing column 'lifeTimeEnd'");
            }
            if (columnTypes.get("lifeTimeEnd") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'long' for column 'lifeTimeEnd'");
            }

        }
    }

    public static List<String> getFieldNames() {
        // The order matches the column order used by initTable.
        return Arrays.asList("id", "status", "ussdCommand", "ussdResponse", "startDate", "lifeTimeEnd");
    }

    @Override
    void populateUsingJsonObject(JSONObject json) throws JSONException {
        // A key that is absent leaves the field unchanged, and org.json coerces numbers, so a
        // status of 2.7 is set as 2.
        if (json.has("id")) {
            setId((long) json.getLong("id"));
        }
        if (json.has("status")) {
            setStatus((int) json.getInt("status"));
        }
        if (json.has("ussdCommand")) {
            setUssdCommand((java.lang.String) json.getString("ussdCommand"));
        }
        if (json.has("ussdResponse")) {
            setUssdResponse((java.lang.String) json.getString("ussdResponse"));
        }
        if (json.has("startDate")) {
            setStartDate((long) json.getLong("startDate"));
        }
        if (json.has("lifeTimeEnd")) {
            setLifeTimeEnd((long) json.getLong("lifeTimeEnd"));
        }
    }

    @Override
    void populateUsingJsonStream(JsonReader reader) throws IOException {
        // The reader must be positioned at the start of an object, and the whole object through
        // its closing brace is consumed.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A key with an explicit JSON null fails its condition and falls through to skipValue,
            // so the field keeps its current value, as it does for unknown keys.
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                {
                    setId((long) reader.nextLong());
                }
            } else if (name.equals("status") && reader.peek() != JsonToken.NULL) {
                {
                    // nextInt throws NumberFormatException for values that are not exactly an int,
                    // so 1.5 fails here instead of being truncated.
                    setStatus((int) reader.nextInt());
                }
            } else if (name.equals("ussdCommand") && reader.peek() != JsonToken.NULL) {
                {
                    setUssdCommand((java.lang.String) reader.nextString());
                }
            } else if (name.equals("ussdResponse") && reader.peek() != JsonToken.NULL) {
                {
                    setUssdResponse((java.lang.String) reader.nextString());
                }
            } else if (name.equals("startDate") && reader.peek() != JsonToken.NULL) {
                {
                    setStartDate((long) reader.nextLong());
                }
            } else if (name.equals("lifeTimeEnd") && reader.peek() != JsonToken.NULL) {
                {
                    setLifeTimeEnd((long) reader.nextLong());
                }
            } else {
                {
                    reader.skipValue();
                }
            }
        }
        reader.endObject();
    }

    public static RealmUSSD copyToRealm(Realm realm, RealmUSSD object) {
        // Each call creates a new row, so copying the same object twice yields two rows; nothing
        // here enforces a unique id.
        RealmUSSD realmObject = realm.createObject(RealmUSSD.class);
        realmObject.setId(object.getId());
        realmObject.setStatus(object.getStatus());
        realmObject.setUssdCommand(object.getUssdCommand());
        realmObject.setUssdResponse(object.getUssdResponse());
        realmObject.setStartDate(object.getStartDate());
        realmObject.setLifeTimeEnd(object.getLifeTimeEnd());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checking validity first avoids the getters' checkIfValid, so a detached object prints a
        // fixed string instead of failing.
        if (!isValid()) {
            return "Invalid object";
        }
        return "RealmUSSD = [" +
                "{id:" + getId() + "}," +
                "{status:" + getStatus() + "}," +
                "{ussdCommand:" + getUssdCommand() + "}," +
                "{ussdResponse:" + getUssdResponse() + "}," +
                "{startDate:" + getStartDate() + "}," +
                "{lifeTimeEnd:" + getLifeTimeEnd() + "}" +
                "]";
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // The 17 and 31 mixing combines path, table name and row index; a null name adds 0 instead
        // of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the shifted value folds the high 32 bits into the low 32 bits, so row index 5
        // contributes 5, and an index of 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means only another RealmUSSDRealmProxy can be equal, never an
        // unmanaged RealmUSSD with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        RealmUSSDRealmProxy aRealmUSSD = (RealmUSSDRealmProxy) o;

        String path = realm.getPath();
        String otherPath = aRealmUSSD.realm.getPath();
        // The null-tolerant comparison treats two null paths as equal and one null path as
        // different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmUSSD.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        // After path and table match, the row index alone decides, so two proxies for the same row
        // are equal even when created separately.
        if (row.getIndex() != aRealmUSSD.row.getIndex()) return false;

        return true;
    }

}
