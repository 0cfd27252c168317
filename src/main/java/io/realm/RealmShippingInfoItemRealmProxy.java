/*
 * Maps shipping-info objects onto rows of the "class_RealmShippingInfoItem" table, which holds
 * four string columns: country, state, city and courier. Each accessor calls realm.checkIfValid()
 * and then reads or writes the backing row. It finds the column position by name through
 * Realm.columnIndices on every call. initTable creates the schema and validateTable checks an
 * existing one against it. The two populate methods fill a row from JSON through the setters, and
 * copyToRealm copies an object into a new row. equals and hashCode identify an object by realm
 * path, table name and row index, not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.products.RealmShippingInfoItem;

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

public class RealmShippingInfoItemRealmProxy extends RealmShippingInfoItem {

    public String getCountry() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmShippingInfoItem").get("country"));
    }

    public void setCountry(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmShippingInfoItem").get("country"), value);
    }

    public String getState() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmShippingInfoItem").get("state"));
    }

    public void setState(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmShippingInfoItem").get("state"), value);
    }

    public String getCity() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmShippingInfoItem").get("city"));
    }

    public void setCity(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmShippingInfoItem").get("city"), value);
    }

    public String getCourier() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmShippingInfoItem").get("courier"));
    }

    public void setCourier(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmShippingInfoItem").get("courier"), value);
    }

    /**
     * Only an absent table gets columns; an existing table is returned untouched. Columns are
     * added in the order country, state, city, courier, and this fixes their positions in a fresh
     * table.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmShippingInfoItem")) {
            Table table = transaction.getTable("class_RealmShippingInfoItem");
            table.addColumn(ColumnType.STRING, "country");
            table.addColumn(ColumnType.STRING, "state");
            table.addColumn(ColumnType.STRING, "city");
            table.addColumn(ColumnType.STRING, "courier");
            return table;
        }
        return transaction.getTable("class_RealmShippingInfoItem");
    }

    /**
     * A missing table passes without error; only an existing one is checked. The count must be
     * exactly 4, so an extra column fails even when all four expected ones are present.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_RealmShippingInfoItem")) {
            Table table = transaction.getTable("class_RealmShippingInfoItem");
            if (table.getColumnCount() != 4) {
                throw new IllegalStateException("Column count does not match");
            }
            // Columns are keyed by name, so the checks below ignore column order; for example, a
            // table stored as courier, city, state, country still validates.
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            for (long i = 0; i < 4; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            if (!columnTypes.containsKey("country")) {
                throw new IllegalStateException("Missing column 'country'");
            }
            if (columnTypes.get("country") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'country'");
            }

            if (!columnTypes.containsKey("state")) {
                throw new IllegalStateException("Missing column 'state'");
            }
            if (columnTypes.get("state") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'state'");
            }

            if (!columnTypes.containsKey("city")) {
                throw new IllegalStateException("Missing column 'city'");
            }
            if (columnTypes.get("city") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'city'");
            }

            if (!columnTypes.containsKey("courier")) {
                throw new IllegalStateException("Missing column 'courier'");
            }
            if (columnTypes.get("courier") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'courier'");
            }

        }
    }

    /**
     * Lists the same four names, in the same order, that initTable creates.
     */
    public static List<String> getFieldNames() {
        return Arrays.asList("country", "state", "city", "courier");
    }

    /**
     * A key absent from the JSON leaves that field as it was, so a partial object updates only the
     * keys it has.
     */
    @Override
     void populateUsingJsonObject(JSONObject json) throws JSONException {
        if (json.has("country")) {
            setCountry(json.getString("country"));
        }
        if (json.has("state")) {
            setState(json.getString("state"));
        }
        if (json.has("city")) {
            setCity(json.getString("city"));
        }
        if (json.has("courier")) {
            setCourier(json.getString("courier"));
        }
    }

    @Override
     void populateUsingJsonStream(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // An explicit JSON null fails this test and falls through to skipValue, so the field
            // keeps its old value rather than being cleared.
            if (name.equals("country") && reader.peek() != JsonToken.NULL) {
                setCountry(reader.nextString());
            } else if (name.equals("state") && reader.peek() != JsonToken.NULL) {
                setState(reader.nextString());
            } else if (name.equals("city") && reader.peek() != JsonToken.NULL) {
                setCity(reader.nextString());
            } else if (name.equals("courier") && reader.peek() != JsonToken.NULL) {
                setCourier(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Each call makes a new row, even if the same source was copied before, and the four strings
     * are read through the source's getters.
     */
    public static RealmShippingInfoItem copyToRealm(Realm realm, RealmShippingInfoItem object) {
        RealmShippingInfoItem realmObject = realm.createObject(RealmShippingInfoItem.class);
        realmObject.setCountry(object.getCountry());
        realmObject.setState(object.getState());
        realmObject.setCity(object.getCity());
        realmObject.setCourier(object.getCourier());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because the getters below call realm.checkIfValid() and would otherwise
        // fail on a detached object.
        if (!isValid()) {
            return "Invalid object";
        }
        // A null field appears as the text "null", for example "RealmShippingInfoItem =
        // [{country:null},{state:CA},{city:LA},{courier:null}]".
        StringBuilder stringBuilder = new StringBuilder("RealmShippingInfoItem = [");
        stringBuilder.append("{country:");
        stringBuilder.append(getCountry());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(getState());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(getCity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{courier:");
        stringBuilder.append(getCourier());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Uses the same three values as equals, so equal objects hash alike. The row index is folded
     * into an int, for example 5 gives (int)(5 ^ 0) = 5.
     */
    @Override
    public int hashCode() {
        int result = 17;
        String realmName = realm.getPath();
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        String tableName = row.getTable().getName();
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        long rowIndex = row.getIndex();
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmShippingInfoItemRealmProxy aRealmShippingInfoItem = (RealmShippingInfoItemRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmShippingInfoItem.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmShippingInfoItem.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmShippingInfoItem.row.getIndex()) return false;

        return true;
    }

}
