/*
 * Backs a RealmSubmitOrderItem with one row of the "class_RealmSubmitOrderItem" table, and every
 * accessor here reads or writes that row. initTable creates the nine columns when the table is
 * absent, and validateTable checks that an existing table has exactly those nine names and types.
 * Column indices are looked up by name in Realm.columnIndices on each access. JSON input, whether
 * a JSONObject or a streaming JsonReader, goes through the same setters, and copyToRealm creates a
 * new row and fills it from a source object. Equality and hashing identify the row by its Realm
 * path, table name and row index, not by its field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.products.RealmSubmitOrderItem;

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

public class RealmSubmitOrderItemRealmProxy extends RealmSubmitOrderItem {

 
    /**
     * Each accessor takes the same two steps: realm.checkIfValid() guards the access against the
     * owning Realm, then the column index is found under the table key "RealmSubmitOrderItem" and
     * the field name and used on row.
     */
    public String getProductId() {
        realm.checkIfValid();
        // The index comes from a two-level map lookup on every call, so the field name here must
        // match the column name added in initTable exactly.
        return row.getString(Realm.columnIndices.get("RealmSubmitOrderItem").get("productId"));
    }

    public void setProductId(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmSubmitOrderItem").get("productId"), value);
    }

 
    public String getDescription() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmSubmitOrderItem").get("description"));
    }

    public void setDescription(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmSubmitOrderItem").get("description"), value);
    }

 
    public String getPhotoUrl() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmSubmitOrderItem").get("photoUrl"));
    }

    public void setPhotoUrl(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmSubmitOrderItem").get("photoUrl"), value);
    }

 
    /**
     * Integer columns hold 64-bit values and the cast keeps only the low 32 bits, so a stored
     * 4294967297 reads back as 1.
     */
    public int getWeight() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("RealmSubmitOrderItem").get("weight"));
    }

    /**
     * The int widens to long without loss, so any value set here reads back unchanged through
     * getWeight.
     */
    public void setWeight(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmSubmitOrderItem").get("weight"), value);
    }

 
    /**
     * Uses the same long-to-int narrowing as getWeight.
     */
    public int getPrice() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("RealmSubmitOrderItem").get("price"));
    }

    public void setPrice(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmSubmitOrderItem").get("price"), value);
    }

 
    public String getAttrId() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmSubmitOrderItem").get("attrId"));
    }

    public void setAttrId(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmSubmitOrderItem").get("attrId"), value);
    }

 
    public String getAttrValue() {
        realm.checkIfValid();
        return row.getString(Realm.columnIndices.get("RealmSubmitOrderItem").get("attrValue"));
    }

    public void setAttrValue(String value) {
        realm.checkIfValid();
        row.setString(Realm.columnIndices.get("RealmSubmitOrderItem").get("attrValue"), value);
    }

 
    public int getAttrPrice() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("RealmSubmitOrderItem").get("attrPrice"));
    }

    public void setAttrPrice(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmSubmitOrderItem").get("attrPrice"), value);
    }

 
    /**
     * Uses the same long-to-int narrowing as getWeight.
     */
    public int getQty() {
        realm.checkIfValid();
        return (int) row.getLong(Realm.columnIndices.get("RealmSubmitOrderItem").get("qty"));
    }

    public void setQty(int value) {
        realm.checkIfValid();
        row.setLong(Realm.columnIndices.get("RealmSubmitOrderItem").get("qty"), value);
    }

    /**
     * Columns are added only when the transaction lacks the table, in the order productId at index
     * 0 through qty at index 8, and this order must stay in step with getFieldNames and
     * validateTable. An existing table is returned as it is, and its columns are not checked here.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_RealmSubmitOrderItem")) {
            table = transaction.getTable("class_RealmSubmitOrderItem");
            table.addColumn(ColumnType.STRING, "productId");
            table.addColumn(ColumnType.STRING, "description");
            table.addColumn(ColumnType.STRING, "photoUrl");
            table.addColumn(ColumnType.INTEGER, "weight");
            table.addColumn(ColumnType.INTEGER, "price");
            table.addColumn(ColumnType.STRING, "attrId");
            table.addColumn(ColumnType.STRING, "attrValue");
            table.addColumn(ColumnType.INTEGER, "attrPrice");
            table.addColumn(ColumnType.INTEGER, "qty");
        } else {
            table = transaction.getTable("class_RealmSubmitOrderItem");
        }
        return table;
    }

    /**
     * A missing table passes without error. Otherwise the method throws IllegalStateException on
     * the first mismatch, and it checks the column count before any name or type.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_RealmSubmitOrderItem")) {
            Table table = transaction.getTable("class_RealmSubmitOrderItem");
            // Requiring exactly 9 rejects tables with extra columns as well as tables with too
            // few.
            if (table.getColumnCount() != 9) {
                throw new IllegalStateException("Column count does not match");
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Columns 0 to 8 are keyed by name, so their positions are not compared, and reordered
            // columns pass if every name has the right type. If two columns share a name, the
            // later one overwrites the earlier, and one of the nine names below is then reported
            // missing.
            for (long i = 0; i < 9; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Each field is checked first for presence and then for type, and the message names
            // the Java type expected: 'String' for STRING and 'int' for INTEGER.
            if (!columnTypes.containsKey("productId")) {
                throw new IllegalStateException("Missing column 'productId'");
            } else if (columnTypes.get("productId") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'productId'");
            }

            if (!columnTypes.containsKey("description")) {
                throw new IllegalStateException("Missing column 'description'");
            } else if (columnTypes.get("description") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'description'");
            }

            if (!columnTypes.containsKey("photoUrl")) {
                throw new IllegalStateException("Missing column 'photoUrl'");
            } else if (columnTypes.get("photoUrl") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'photoUrl'");
            }

            if (!columnTypes.containsKey("weight")) {
                throw new IllegalStateException("Missing column 'weight'");
            } else if (columnTypes.get("weight") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'weight'");
            }

            if (!columnTypes.containsKey("price")) {
                throw new IllegalStateException("Missing column 'price'");
            } else if (columnTypes.get("price") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'price'");
            }

            if (!columnTypes.containsKey("attrId")) {
                throw new IllegalStateException("Missing column 'attrId'");
            } else if (columnTypes.get("attrId") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'attrId'");
            }

            if (!columnTypes.containsKey("attrValue")) {
                throw new IllegalStateException("Missing column 'attrValue'");
            } else if (columnTypes.get("attrValue") != ColumnType.STRING) {
                throw new IllegalStateException("Invalid type 'String' for column 'attrValue'");
            }

            if (!columnTypes.containsKey("attrPrice")) {
                throw new IllegalStateException("Missing column 'attrPrice'");
            } else if (columnTypes.get("attrPrice") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'attrPrice'");
            }

            if (!columnTypes.containsKey("qty")) {
                throw new IllegalStateException("Missing column 'qty'");
            } else if (columnTypes.get("qty") != ColumnType.INTEGER) {
                throw new IllegalStateException("Invalid type 'int' for column 'qty'");
            }
        }
    }

    /**
     * Same nine names, in the same order, as the columns added by initTable.
     */
    public static List<String> getFieldNames() {
        return Arrays.asList("productId", "description", "photoUrl", "weight", "price", "attrId", "attrValue", "attrPrice", "qty");
    }

    /**
     * Only keys present in the object are written, and an absent key leaves the row's current
     * value. getInt throws JSONException when a value can't be read as an int, and setters that
     * already ran are not undone, so a failure part way leaves the row partly updated.
     */
    @Override
    void populateUsingJsonObject(JSONObject json) throws JSONException {
        if (json.has("productId")) {
            setProductId((String) json.getString("productId"));
        }
        if (json.has("description")) {
            setDescription((String) json.getString("description"));
        }
        if (json.has("photoUrl")) {
            setPhotoUrl((String) json.getString("photoUrl"));
        }
        if (json.has("weight")) {
            setWeight(json.getInt("weight"));
        }
        if (json.has("price")) {
            setPrice(json.getInt("price"));
        }
        if (json.has("attrId")) {
            setAttrId((String) json.getString("attrId"));
        }
        if (json.has("attrValue")) {
            setAttrValue((String) json.getString("attrValue"));
        }
        if (json.has("attrPrice")) {
            setAttrPrice(json.getInt("attrPrice"));
        }
        if (json.has("qty")) {
            setQty(json.getInt("qty"));
        }
    }

    /**
     * Reads one JSON object field by field in stream order, so a repeated key is written each time
     * and its last non-null value wins. A JSON null, or any name not listed, goes to skipValue,
     * which consumes the value and leaves the field unchanged; for example, {"qty":null,"extra":1}
     * changes nothing.
     */
    @Override
    void populateUsingJsonStream(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("productId") && reader.peek() != JsonToken.NULL) {
                setProductId((String) reader.nextString());
            } else if (name.equals("description") && reader.peek() != JsonToken.NULL) {
                setDescription((String) reader.nextString());
            } else if (name.equals("photoUrl") && reader.peek() != JsonToken.NULL) {
                setPhotoUrl((String) reader.nextString());
            } else if (name.equals("weight") && reader.peek() != JsonToken.NULL) {
                // nextInt throws NumberFormatException for a value that is not an exact int, such
                // as 1.5, and fields written earlier in the stream keep their new values.
                setWeight((int) reader.nextInt());
            } else if (name.equals("price") && reader.peek() != JsonToken.NULL) {
                setPrice((int) reader.nextInt());
            } else if (name.equals("attrId") && reader.peek() != JsonToken.NULL) {
                setAttrId((String) reader.nextString());
            } else if (name.equals("attrValue") && reader.peek() != JsonToken.NULL) {
                setAttrValue((String) reader.nextString());
            } else if (name.equals("attrPrice") && reader.peek() != JsonToken.NULL) {
                setAttrPrice((int) reader.nextInt());
            } else if (name.equals("qty") && reader.peek() != JsonToken.NULL) {
                setQty((int) reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is positioned after this object.
        reader.endObject();
    }

    /**
     * Every call creates a new row, so copying the same source twice yields two rows. Values are
     * read through object's getters and written through the new object's setters, one field at a
     * time in column order, and the new object is returned.
     */
    public static RealmSubmitOrderItem copyToRealm(Realm realm, RealmSubmitOrderItem object) {
        RealmSubmitOrderItem realmObject = realm.createObject(RealmSubmitOrderItem.class);
        realmObject.setProductId(object.getProductId());
        realmObject.setDescription(object.getDescription());
        realmObject.setPhotoUrl(object.getPhotoUrl());
        realmObject.setWeight(object.getWeight());
        realmObject.setPrice(object.getPrice());
        realmObject.setAttrId(object.getAttrId());
        realmObject.setAttrValue(object.getAttrValue());
        realmObject.setAttrPrice(object.getAttrPrice());
        realmObject.setQty(object.getQty());
        return realmObject;
    }

    /**
     * isValid is checked first, so the getters, which each call realm.checkIfValid, are not
     * reached on an invalid object. Output looks like RealmSubmitOrderItem =
     * [{productId:p1},{description:null},...,{qty:2}], because StringBuilder appends null strings
     * as "null".
     */
    @Override
    public String toString() {
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("RealmSubmitOrderItem = [");
        stringBuilder.append("{productId:");
        stringBuilder.append(getProductId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(getDescription());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photoUrl:");
        stringBuilder.append(getPhotoUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weight:");
        stringBuilder.append(getWeight());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(getPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attrId:");
        stringBuilder.append(getAttrId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attrValue:");
        stringBuilder.append(getAttrValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attrPrice:");
        stringBuilder.append(getAttrPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qty:");
        stringBuilder.append(getQty());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash depends on where the row lives, not on its contents, so two proxies on the same row
     * hash alike. With a null path, a null table name and row index 5, the steps give 17, then
     * 31*17 = 527, then 31*527 = 16337, then 31*16337 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XORs the high and low halves to fold the 64-bit index into 32 bits, so an index below
        // 2^32 contributes itself.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * The getClass check means only another proxy of exactly this class can match, so a plain
     * RealmSubmitOrderItem never equals a proxy, even with identical fields. The method compares
     * the same three values as hashCode, with nulls handled on both sides, which keeps the two
     * methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmSubmitOrderItemRealmProxy aRealmSubmitOrderItem = (RealmSubmitOrderItemRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmSubmitOrderItem.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmSubmitOrderItem.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmSubmitOrderItem.row.getIndex()) return false;

        return true;
    }

}
