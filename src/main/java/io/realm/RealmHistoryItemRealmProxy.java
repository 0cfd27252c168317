/*
 * Stores a history record as one row of the Realm table "class_RealmHistoryItem" by overriding
 * every accessor of RealmHistoryItem so that each read and write goes to the inherited row, with
 * the column index found by class name and field name in Realm.columnIndices. initTable creates
 * the nine-column table, creating the entry table first so the link-list column has a target, and
 * validateTable checks an existing table against that same layout. populateUsingJsonObject and
 * populateUsingJsonStream fill an already managed row from JSON, creating a fresh entry row for
 * each element of requestParams, while copyToRealm copies a plain object's values into a newly
 * created row. Identity in equals and hashCode rests on realm path, table name and row index,
 * never on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.history.RealmEntryItem;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;

import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member reads the inherited realm and row fields, so a proxy has to be bound to a realm and
 * a row before any getter, setter or populate method runs.
 */
public class RealmHistoryItemRealmProxy extends RealmHistoryItem {

    @Override
    public String getUserId() {
        // Each scalar accessor first calls realm.checkIfValid(), then resolves the column with two
        // map lookups per call; if "RealmHistoryItem" or the field name were absent from
        // Realm.columnIndices, the lookup yields null and unboxing it throws a
        // NullPointerException.
        realm.checkIfValid();
        return (java.lang.String) row.getString(Realm.columnIndices.get("RealmHistoryItem").get("userId"));
    }

    @Override
    public void setUserId(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmHistoryItem").get("userId"), value);
    }

    @Override
    public int getType() {
        realm.checkIfValid();
        // The column is a 64-bit integer and the cast keeps only the low 32 bits, so a stored
        // 4294967297 reads back as 1; values written through setType always fit because an int is
        // widened losslessly.
        return (int) row.getLong(Realm.columnIndices.get("RealmHistoryItem").get("type"));
    }

    @Override
    public void setType(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmHistoryItem").get("type"), (long) value);
    }

    @Override
    public long getTimestamp() {
        realm.checkIfValid();
        // Timestamps use the full 64-bit column, so unlike type, amount and status no narrowing
        // happens on read.
        return (long) row.getLong(Realm.columnIndices.get("RealmHistoryItem").get("timestamp"));
    }

    @Override
    public void setTimestamp(long value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmHistoryItem").get("timestamp"), (long) value);
    }

    @Override
    public String getTransactionId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(Realm.columnIndices.get("RealmHistoryItem").get("transactionId"));
    }

    @Override
    public void setTransactionId(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmHistoryItem").get("transactionId"), value);
    }

    @Override
    public int getAmount() {
        realm.checkIfValid();
        // Same narrowing as getType: the INTEGER column may hold any long, and only its low 32
        // bits come back.
        return (int) row.getLong(Realm.columnIndices.get("RealmHistoryItem").get("amount"));
    }

    @Override
    public void setAmount(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmHistoryItem").get("amount"), (long) value);
    }

    @Override
    public String getServerMessage() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(Realm.columnIndices.get("RealmHistoryItem").get("serverMessage"));
    }

    @Override
    public void setServerMessage(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmHistoryItem").get("serverMessage"), value);
    }

    @Override
    public int getStatus() {
        realm.checkIfValid();
        // Status shares the int-over-long storage of type and amount; setStatus widens, getStatus
        // narrows.
        return (int) row.getLong(Realm.columnIndices.get("RealmHistoryItem").get("status"));
    }

    @Override
    public void setStatus(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmHistoryItem").get("status"), (long) value);
    }

    @Override
    public String getSerialNumber() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(Realm.columnIndices.get("RealmHistoryItem").get("serialNumber"));
    }

    @Override
    public void setSerialNumber(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmHistoryItem").get("serialNumber"), value);
    }

    @Override
    public RealmList<RealmEntryItem> getRequestParams() {
        // Builds a new RealmList wrapper around the row's link view on every call, so additions
        // made through one returned list go to the same stored links that a later call sees; this
        // accessor does not call realm.checkIfValid() first.
        return new RealmList<RealmEntryItem>(RealmEntryItem.class, row.getLinkList(Realm.columnIndices.get("RealmHistoryItem").get("requestParams")), realm);
    }

    @Override
    public void setRequestParams(RealmList<RealmEntryItem> value) {
        // Replaces the existing links, which are cleared first. A null list leaves the links
        // untouched.
        LinkView links = row.getLinkList(Realm.columnIndices.get("RealmHistoryItem").get("requestParams"));
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : value) {
            // Only the linked row's index is stored, so each element must already own a row in the
            // entry table; an element's later changes show through the link because nothing is
            // copied.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * When the table already exists it is returned untouched, so no column is added or changed
     * here; only a first-time creation lays out the nine columns in the order below.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmHistoryItem")) {
            Table table = transaction.getTable("class_RealmHistoryItem");
            table.addColumn(ColumnType.STRING, "userId");
            table.addColumn(ColumnType.INTEGER, "type");
            table.addColumn(ColumnType.INTEGER, "timestamp");
            table.addColumn(ColumnType.STRING, "transactionId");
            table.addColumn(ColumnType.INTEGER, "amount");
            table.addColumn(ColumnType.STRING, "serverMessage");
            table.addColumn(ColumnType.INTEGER, "status");
            table.addColumn(ColumnType.STRING, "serialNumber");
            // The link-list column needs its target table to exist, so the entry table is created
            // before addColumnLink; an entry table that already exists is reused as it is.
            if (!transaction.hasTable("class_RealmEntryItem")) {
                RealmEntryItemRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "requestParams", transaction.getTable("class_RealmEntryItem"));
            return table;
        }
        return transaction.getTable("class_RealmHistoryItem");
    }

    /**
     * If the table does not exist the method returns without error, so a missing table is not
     * reported here; only a present table is checked.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_RealmHistoryItem")) {
            Table table = transaction.getTable("class_RealmHistoryItem");
            // The count must be exactly nine, so an extra column fails the check even when every
            // expected column is present with the right type.
            if (table.getColumnCount() != 9) {
                throw new IllegalStateException("Column count does not match");
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Columns are read into a name-to-type map, so the checks below compare by name and do
            // not depend on the order in which initTable added them.
            for (long i = 0; i < 9; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            if (!columnTypes.containsKey("userId")) {
                throw new IllegalStateException("Missing column 'userId'");
            }
            if (columnTypes.get("userId") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'userId'");
            }
            if (!columnTypes.containsKey("type")) {
                throw new IllegalStateException("Missing column 'type'");
            }
            if (columnTypes.get("type") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'type'");
            }
            if (!columnTypes.containsKey("timestamp")) {
                throw new IllegalStateException("Missing column 'timestamp'");
            }
            if (columnTypes.get("timestamp") != ColumnType.INTEGER) {
                // The message names the Java field type while the test compares storage types; a
                // long field and an int field both map to the INTEGER column type.
                throw new IllegalStateException("Invalid type 'long' for column 'timestamp'");
            }
            if (!columnTypes.containsKey("transactionId")) {
                throw new IllegalStateException("Missing column 'transactionId'");
            }
            if (columnTypes.get("transactionId") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'transactionId'");
            }
            if (!columnTypes.containsKey("amount")) {
                throw new IllegalStateException("Missing column 'amount'");
            }
            if (columnTypes.get("amount") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'amount'");
            }
            if (!columnTypes.containsKey("serverMessage")) {
                throw new IllegalStateException("Missing column 'serverMessage'");
            }
            if (columnTypes.get("serverMessage") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'serverMessage'");
            }
            if (!columnTypes.containsKey("status")) {
                throw new IllegalStateException("Missing column 'status'");
            }
            if (columnTypes.get("status") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'status'");
            }
            if (!columnTypes.containsKey("serialNumber")) {
                throw new IllegalStateException("Missing column 'serialNumber'");
            }
            if (columnTypes.get("serialNumber") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'serialNumber'");
            }
            if (!columnTypes.containsKey("requestParams")) {
                throw new IllegalStateException("Missing column 'requestParams'");
            }
            // A LINK_LIST type alone does not say which table it points to; only the existence of
            // the entry table is checked afterwards.
            if (columnTypes.get("requestParams") != ColumnType.LINK_LIST) {
                throw new IllegalStateException("Invalid type 'RealmEntryItem' for column 'requestParams'");
            }
            if (!transaction.hasTable("class_RealmEntryItem")) {
                throw new IllegalStateException("Missing table 'class_RealmEntryItem' for column 'requestParams'");
            }
        }
    }

    public static List<String> getFieldNames() {
        // Names and order match the columns created in initTable.
        return Arrays.asList("userId", "type", "timestamp", "transactionId", "amount", "serverMessage", "status", "serialNumber", "requestParams");
    }

    @SuppressWarnings("cast")
    @Override
    void populateUsingJsonObject(JSONObject json) throws JSONException {
        if (json.has("userId")) {
            setUserId((String) json.getString("userId"));
        }
        if (json.has("type")) {
            setType((int) json.getInt("type"));
        }
        if (json.has("timestamp")) {
            setTimestamp((long) json.getLong("timestamp"));
        }
        if (json.has("transactionId")) {
            setTransactionId((String) json.getString("transactionId"));
        }
        if (json.has("amount")) {
            setAmount((int) json.getInt("amount"));
        }
        if (json.has("serverMessage")) {
            setServerMessage((String) json.getString("serverMessage"));
        }
        if (json.has("status")) {
            setStatus((int) json.getInt("status"));
        }
        if (json.has("serialNumber")) {
            setSerialNumber((String) json.getString("serialNumber"));
        }
        // Entries are appended to any links the row already has rather than replacing them; each
        // array element becomes a newly created RealmEntryItem row that is populated before being
        // linked.
        if (json.has("requestParams")) {
            JSONArray array = json.getJSONArray("requestParams");
            for (int i = 0; i < array.length(); i++) {
                RealmEntryItem obj = realm.createObject(RealmEntryItem.class);
                ((RealmObject) obj).populateUsingJsonObject(array.getJSONObject(i));
                // The list wrapper is fetched again on each iteration; every wrapper targets the
                // same link view, so all entries end up on this row in array order.
                getRequestParams().add(obj);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    void populateUsingJsonStream(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A key whose value is JSON null fails the peek test and falls through to skipValue,
            // so null leaves the field unchanged, exactly like a missing key.
            if (name.equals("userId") && reader.peek() != JsonToken.NULL) {
                setUserId((String) reader.nextString());
            } else if (name.equals("type") && reader.peek() != JsonToken.NULL) {
                setType((int) reader.nextInt());
            } else if (name.equals("timestamp") && reader.peek() != JsonToken.NULL) {
                setTimestamp((long) reader.nextLong());
            } else if (name.equals("transactionId") && reader.peek() != JsonToken.NULL) {
                setTransactionId((String) reader.nextString());
            } else if (name.equals("amount") && reader.peek() != JsonToken.NULL) {
                setAmount((int) reader.nextInt());
            } else if (name.equals("serverMessage") && reader.peek() != JsonToken.NULL) {
                setServerMessage((String) reader.nextString());
            } else if (name.equals("status") && reader.peek() != JsonToken.NULL) {
                setStatus((int) reader.nextInt());
            } else if (name.equals("serialNumber") && reader.peek() != JsonToken.NULL) {
                setSerialNumber((String) reader.nextString());
            } else if (name.equals("requestParams") && reader.peek() != JsonToken.NULL) {
                // Each array element is handed to the entry proxy's stream method, which consumes
                // that whole nested object, so hasNext here advances element by element until
                // endArray.
                reader.beginArray();
                while (reader.hasNext()) {
                    RealmEntryItem obj = realm.createObject(RealmEntryItem.class);
                    ((RealmObject) obj).populateUsingJsonStream(reader);
                    getRequestParams().add(obj);
                }
                reader.endArray();
            } else {
                // Unknown keys and null values are skipped in full, including nested objects or
                // arrays, which keeps the reader aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Creates a new row on every call, so copying the same object twice gives two separate rows;
     * nothing is looked up or merged.
     */
    public static RealmHistoryItem copyToRealm(Realm realm, RealmHistoryItem object) {
        RealmHistoryItem realmObject = realm.createObject(RealmHistoryItem.class);
        realmObject.setUserId(object.getUserId());
        realmObject.setType(object.getType());
        realmObject.setTimestamp(object.getTimestamp());
        realmObject.setTransactionId(object.getTransactionId());
        realmObject.setAmount(object.getAmount());
        realmObject.setServerMessage(object.getServerMessage());
        realmObject.setStatus(object.getStatus());
        realmObject.setSerialNumber(object.getSerialNumber());
        // A plain object can carry a null list, which is treated as having no entries; each entry
        // is copied into its own new entry row, so an entry shared by two source objects becomes
        // two rows.
        if (object.getRequestParams() != null) {
            for (RealmEntryItem listObj : object.getRequestParams()) {
                realmObject.getRequestParams().add(RealmEntryItemRealmProxy.copyToRealm(realm, listObj));
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // Returning early keeps the getters, which call realm.checkIfValid(), from running on an
        // invalid object.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmHistoryItem = [");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(getTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{transactionId:");
        stringBuilder.append(getTransactionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{amount:");
        stringBuilder.append(getAmount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverMessage:");
        stringBuilder.append(getServerMessage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serialNumber:");
        stringBuilder.append(getSerialNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requestParams:");
        // The linked list is shown as a count only, for example "RealmList<RealmEntryItem>[3]" for
        // three entries, so linked rows are never read here.
        stringBuilder.append("RealmList<RealmEntryItem>[").append(getRequestParams().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash combines realm path, table name and row index with the 17 and 31 multipliers,
        // so it agrees with equals, which compares the same three values.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR of its high and low halves; index 5 gives 5,
        // while index 4294967299 gives 3 XOR 1, which is 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means only another RealmHistoryItemRealmProxy can be equal, never a
        // plain RealmHistoryItem holding the same values.
        if (o == null || getClass() != o.getClass()) return false;

        RealmHistoryItemRealmProxy aRealmHistoryItem = (RealmHistoryItemRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmHistoryItem.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmHistoryItem.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two distinct proxy instances for the same row in the same realm and table compare equal;
        // field values play no part.
        if (row.getIndex() != aRealmHistoryItem.row.getIndex()) return false;

        return true;
    }

}
