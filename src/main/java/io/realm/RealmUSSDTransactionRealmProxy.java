/*
 * Backs a RealmUSSDTransaction with a row in the table class_RealmUSSDTransaction, so each scalar
 * getter and setter reads or writes a column of that row rather than a Java field. Column
 * positions are looked up by name on every call through Realm.columnIndices, keyed first by class
 * name and then by field name. initTable creates the table with eight scalar columns and a
 * link-list column pointing at class_RealmParamItem, and validateTable checks an existing table
 * against that same shape. JSON input, from a JSONObject or a streaming JsonReader, goes through
 * the setters, and copyToRealm copies a detached instance into a new row. Identity for equals and
 * hashCode comes from the realm path, table name and row index, never from field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmUSSDTransactionRealmProxy extends com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction {

    @Override
    public String getUserId() {
        // Each scalar accessor calls realm.checkIfValid before touching the row, then resolves the
        // column index with two map lookups on every call.
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDTransaction").get("userId"));
    }

    @Override
    public void setUserId(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDTransaction").get("userId"), value);
    }

    @Override
    public String getSimType() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDTransaction").get("simType"));
    }

    @Override
    public void setSimType(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDTransaction").get("simType"), value);
    }

    @Override
    public String getUssdCommand() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDTransaction").get("ussdCommand"));
    }

    @Override
    public void setUssdCommand(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDTransaction").get("ussdCommand"), value);
    }

    @Override
    public String getDescription() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDTransaction").get("description"));
    }

    @Override
    public void setDescription(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDTransaction").get("description"), value);
    }

    @Override
    public String getUssdRequest() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDTransaction").get("ussdRequest"));
    }

    @Override
    public void setUssdRequest(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDTransaction").get("ussdRequest"), value);
    }

    @Override
    public String getUssdResponse() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmUSSDTransaction").get("ussdResponse"));
    }

    @Override
    public void setUssdResponse(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmUSSDTransaction").get("ussdResponse"), value);
    }

    @Override
    public long getTime() {
        realm.checkIfValid();
        return (long) row.getLong(Realm.columnIndices.get("RealmUSSDTransaction").get("time"));
    }

    @Override
    public void setTime(long value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmUSSDTransaction").get("time"), (long) value);
    }

    @Override
    public int getSyncStatus() {
        realm.checkIfValid();
        // The column holds a long, and narrowing to int keeps only the low 32 bits, which is exact
        // for any value written through setSyncStatus.
        return (int) row.getLong(Realm.columnIndices.get("RealmUSSDTransaction").get("syncStatus"));
    }

    @Override
    public void setSyncStatus(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmUSSDTransaction").get("syncStatus"), (long) value);
    }

    @Override
    public RealmList<com.zalnovia.mkios.domain.ussd.RealmParamItem> getParams() {
        // A new RealmList wrapper is built on every call around the same stored link list, so an
        // item added through any wrapper lands in this row's links.
        return new RealmList<com.zalnovia.mkios.domain.ussd.RealmParamItem>(com.zalnovia.mkios.domain.ussd.RealmParamItem.class, row.getLinkList(Realm.columnIndices.get("RealmUSSDTransaction").get("params")), realm);
    }

    /**
     * Row indices from the given list replace the existing links, which are cleared
     * first. A null list leaves the links as they are. Each element must already be backed by a
     * row, because its row index is read directly.
     */
    @Override
    public void setParams(RealmList<com.zalnovia.mkios.domain.ussd.RealmParamItem> value) {
        LinkView links = row.getLinkList(Realm.columnIndices.get("RealmUSSDTransaction").get("params"));
        if(value == null) return;
        links.clear();
        // Duplicates in the list become duplicate links, since each element is appended once per
        // occurrence.
        for (RealmObject linkedObject : value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Builds the schema only when the table is absent and otherwise returns the existing table as
     * it is, so a table of a different layout is not changed here. The order of addColumn calls
     * fixes the column indices 0 to 8.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_RealmUSSDTransaction")) {
            // getTable on a name that hasTable reported missing is what creates the empty table,
            // which the following calls then fill with columns.
            Table table = transaction.getTable("class_RealmUSSDTransaction");
            table.addColumn(ColumnType.STRING, "userId");
            table.addColumn(ColumnType.STRING, "simType");
            table.addColumn(ColumnType.STRING, "ussdCommand");
            table.addColumn(ColumnType.STRING, "description");
            table.addColumn(ColumnType.STRING, "ussdRequest");
            table.addColumn(ColumnType.STRING, "ussdResponse");
            table.addColumn(ColumnType.INTEGER, "time");
            table.addColumn(ColumnType.INTEGER, "syncStatus");
            // The link target table must exist before addColumnLink can point at it, so the
            // RealmParamItem table is created first when missing.
            if (!transaction.hasTable("class_RealmParamItem")) {
                RealmParamItemRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "params", transaction.getTable("class_RealmParamItem"));
            return table;
        }
        return transaction.getTable("class_RealmUSSDTransaction");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        // An absent table passes without error; a present one must have exactly nine columns with
        // the expected names and types.
        if (!transaction.hasTable("class_RealmUSSDTransaction")) {
            return;
        }
        Table table = transaction.getTable("class_RealmUSSDTransaction");
        if (table.getColumnCount() != 9) {
            throw new IllegalStateException("Column count does not match");
        }
        // Names go into a map so each column is checked by name, not position: a table with params
        // at index 0 and userId at index 8 still passes, as long as all nine names and types
        // match.
        java.util.Map<String,ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        if (!columnTypes.containsKey("userId")) {
            throw new IllegalStateException("Missing column 'userId'");
        }
        if (columnTypes.get("userId") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'userId'");
        }
        if (!columnTypes.containsKey("simType")) {
            throw new IllegalStateException("Missing column 'simType'");
        }
        if (columnTypes.get("simType") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'simType'");
        }
        if (!columnTypes.containsKey("ussdCommand")) {
            throw new IllegalStateException("Missing column 'ussdCommand'");
        }
        if (columnTypes.get("ussdCommand") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'ussdCommand'");
        }
        if (!columnTypes.containsKey("description")) {
            throw new IllegalStateException("Missing column 'description'");
        }
        if (columnTypes.get("description") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'description'");
        }
        if (!columnTypes.containsKey("ussdRequest")) {
            throw new IllegalStateException("Missing column 'ussdRequest'");
        }
        if (columnTypes.get("ussdRequest") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'ussdRequest'");
        }
        if (!columnTypes.containsKey("ussdResponse")) {
            throw new IllegalStateException("Missing column 'ussdResponse'");
        }
        if (columnTypes.get("ussdResponse") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'ussdResponse'");
        }
        if (!columnTypes.containsKey("time")) {
            throw new IllegalStateException("Missing column 'time'");
        }
        if (columnTypes.get("time") != ColumnType.INTEGER) {
            throw new IllegalStateException("Invalid type 'long' for column 'time'");
        }
        if (!columnTypes.containsKey("syncStatus")) {
            throw new IllegalStateException("Missing column 'syncStatus'");
        }
        if (columnTypes.get("syncStatus") != ColumnType.INTEGER) {
            throw new IllegalStateException("Invalid type 'int' for column 'syncStatus'");
        }
        if (!columnTypes.containsKey("params")) {
            throw new IllegalStateException("Missing column 'params'");
        }
        if (columnTypes.get("params") != ColumnType.LINK_LIST) {
            throw new IllegalStateException("Invalid type 'RealmParamItem' for column 'params'");
        }
        // The link column alone is not enough; the table it points at must also be present.
        if (!transaction.hasTable("class_RealmParamItem")) {
            throw new IllegalStateException("Missing table 'class_RealmParamItem' for column 'params'");
        }
    }

    /**
     * Lists the nine fields in the same order in which initTable adds their columns.
     */
    public static java.util.List<String> getFieldNames() {
        return Arrays.asList("userId", "simType", "ussdCommand", "description", "ussdRequest", "ussdResponse", "time", "syncStatus", "params");
    }

    @Override
    void populateUsingJsonObject(JSONObject json) throws JSONException {
        // Only keys present in the object are written; an absent key leaves the stored value as it
        // was.
        if (json.has("userId")) {
            setUserId(json.getString("userId"));
        }
        if (json.has("simType")) {
            setSimType(json.getString("simType"));
        }
        if (json.has("ussdCommand")) {
            setUssdCommand(json.getString("ussdCommand"));
        }
        if (json.has("description")) {
            setDescription(json.getString("description"));
        }
        if (json.has("ussdRequest")) {
            setUssdRequest(json.getString("ussdRequest"));
        }
        if (json.has("ussdResponse")) {
            setUssdResponse(json.getString("ussdResponse"));
        }
        if (json.has("time")) {
            setTime(json.getLong("time"));
        }
        if (json.has("syncStatus")) {
            setSyncStatus(json.getInt("syncStatus"));
        }
        if (json.has("params")) {
            // Each array element becomes a new RealmParamItem row that is populated and then
            // appended, and existing params are kept: with two links already stored and a
            // three-element array, the row ends with five links.
            JSONArray array = json.getJSONArray("params");
            for (int i = 0; i < array.length(); i++) {
                // realm.createObject needs an open write transaction, so this method must run
                // inside one.
                com.zalnovia.mkios.domain.ussd.RealmParamItem obj = realm.createObject(com.zalnovia.mkios.domain.ussd.RealmParamItem.class);
                ((RealmObject)obj).populateUsingJsonObject(array.getJSONObject(i));
                getParams().add(obj);
            }
        }
    }

    @Override
    void populateUsingJsonStream(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A key whose value is JSON null fails its condition and falls through to skipValue,
            // which leaves the stored value unchanged.
            if (name.equals("userId") && reader.peek() != JsonToken.NULL) {
                setUserId(reader.nextString());
            } else if (name.equals("simType") && reader.peek() != JsonToken.NULL) {
                setSimType(reader.nextString());
            } else if (name.equals("ussdCommand") && reader.peek() != JsonToken.NULL) {
                setUssdCommand(reader.nextString());
            } else if (name.equals("description") && reader.peek() != JsonToken.NULL) {
                setDescription(reader.nextString());
            } else if (name.equals("ussdRequest") && reader.peek() != JsonToken.NULL) {
                setUssdRequest(reader.nextString());
            } else if (name.equals("ussdResponse") && reader.peek() != JsonToken.NULL) {
                setUssdResponse(reader.nextString());
            } else if (name.equals("time") && reader.peek() != JsonToken.NULL) {
                setTime(reader.nextLong());
            } else if (name.equals("syncStatus") && reader.peek() != JsonToken.NULL) {
                setSyncStatus(reader.nextInt());
            } else if (name.equals("params") && reader.peek() != JsonToken.NULL) {
                // Each element is read as a nested object by the RealmParamItem proxy, which must
                // consume the whole object so that hasNext lines up with the next element.
                reader.beginArray();
                while (reader.hasNext()) {
                    com.zalnovia.mkios.domain.ussd.RealmParamItem obj = realm.createObject(com.zalnovia.mkios.domain.ussd.RealmParamItem.class);
                    ((RealmObject)obj).populateUsingJsonStream(reader);
                    getParams().add(obj);
                }
                reader.endArray();
            } else {
                // Unknown keys and null values are consumed whole, nested objects or arrays
                // included, so the reader stays positioned at the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Always creates a new row rather than looking for an existing one, so copying the same object
     * twice yields two rows; each param item is also copied into its own new row.
     */
    public static com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction copyToRealm(Realm realm, com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction object) {
        com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction realmObject = realm.createObject(com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction.class);
        realmObject.setUserId(object.getUserId());
        realmObject.setSimType(object.getSimType());
        realmObject.setUssdCommand(object.getUssdCommand());
        realmObject.setDescription(object.getDescription());
        realmObject.setUssdRequest(object.getUssdRequest());
        realmObject.setUssdResponse(object.getUssdResponse());
        realmObject.setTime(object.getTime());
        realmObject.setSyncStatus(object.getSyncStatus());
        // A null list on the source is allowed and leaves the new row with an empty params link
        // list.
        if (object.getParams() != null) {
            for (com.zalnovia.mkios.domain.ussd.RealmParamItem listObj : object.getParams()) {
                realmObject.getParams().add(RealmParamItemRealmProxy.copyToRealm(realm, listObj));
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object is reported without touching the row, since each getter would
        // otherwise go through checkIfValid.
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("RealmUSSDTransaction = [");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{simType:");
        stringBuilder.append(getSimType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ussdCommand:");
        stringBuilder.append(getUssdCommand());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(getDescription());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ussdRequest:");
        stringBuilder.append(getUssdRequest());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ussdResponse:");
        stringBuilder.append(getUssdResponse());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{time:");
        stringBuilder.append(getTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncStatus:");
        stringBuilder.append(getSyncStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{params:");
        // The params list shows only its size, e.g. RealmList<RealmParamItem>[3] for three links,
        // not its items.
        stringBuilder.append("RealmList<RealmParamItem>[").append(getParams().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the same three values that equals compares, so equal proxies always get equal codes.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves, the same way Long.hashCode
        // does; index 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a proxy never equals an unmanaged
        // RealmUSSDTransaction, even one with the same field values.
        if (o == null || getClass() != o.getClass()) return false;
        RealmUSSDTransactionRealmProxy aRealmUSSDTransaction = (RealmUSSDTransactionRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmUSSDTransaction.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmUSSDTransaction.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies created separately over the same row of the same file are equal.
        if (row.getIndex() != aRealmUSSDTransaction.row.getIndex()) return false;

        return true;
    }

}
