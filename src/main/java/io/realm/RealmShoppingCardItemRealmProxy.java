/*
 * Maps shopping-cart entries onto "class_RealmShoppingCardItem" rows, each holding two link
 * columns: product and attribute. A product link points into "class_RealmProductItem" and an
 * attribute link into "class_RealmAttributeItem". Getters turn a stored row index back into an
 * object through realm.get, and setters store the target's row index or clear the link. initTable
 * and validateTable depend on the two target tables. The JSON and copy paths build new linked
 * objects through the other proxy classes before linking them. equals and hashCode identify an
 * entry by realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.products.RealmAttributeItem;
import com.zalnovia.mkios.domain.products.RealmProductItem;
import com.zalnovia.mkios.domain.products.RealmShoppingCardItem;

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

public class RealmShoppingCardItemRealmProxy extends RealmShoppingCardItem {

    /**
     * Unlike the string getters in the shipping proxy, this does not call realm.checkIfValid(). An
     * empty link yields null; otherwise the stored row index is resolved in the product table.
     */
    public RealmProductItem getProduct() {
        return row.isNullLink(Realm.columnIndices.get("RealmShoppingCardItem").get("product")) ? null : realm.get(RealmProductItem.class, row.getLink(Realm.columnIndices.get("RealmShoppingCardItem").get("product")));
    }

    /**
     * Passing null clears the link; the linked product row itself is not removed.
     */
    public void setProduct(RealmProductItem value) {
        if (value == null) {
            row.nullifyLink(Realm.columnIndices.get("RealmShoppingCardItem").get("product"));
            return;
        }
        // Only the target's row index is stored, taken from the value's own row.
        row.setLink(Realm.columnIndices.get("RealmShoppingCardItem").get("product"), value.row.getIndex());
    }

    public RealmAttributeItem getAttribute() {
        return row.isNullLink(Realm.columnIndices.get("RealmShoppingCardItem").get("attribute")) ? null : realm.get(RealmAttributeItem.class, row.getLink(Realm.columnIndices.get("RealmShoppingCardItem").get("attribute")));
    }

    public void setAttribute(RealmAttributeItem value) {
        if (value == null) {
            row.nullifyLink(Realm.columnIndices.get("RealmShoppingCardItem").get("attribute"));
            return;
        }
        row.setLink(Realm.columnIndices.get("RealmShoppingCardItem").get("attribute"), value.row.getIndex());
    }

    /**
     * The target tables are set up before each link column is added, because addColumnLink takes
     * the target table as an argument.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmShoppingCardItem")) {
            Table table = transaction.getTable("class_RealmShoppingCardItem");
            if (!transaction.hasTable("class_RealmProductItem")) {
                RealmProductItemRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "product", transaction.getTable("class_RealmProductItem"));
            if (!transaction.hasTable("class_RealmAttributeItem")) {
                RealmAttributeItemRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "attribute", transaction.getTable("class_RealmAttributeItem"));
            return table;
        }
        return transaction.getTable("class_RealmShoppingCardItem");
    }

    /**
     * As with the shipping table, a missing cart table passes, but an existing one must have
     * exactly 2 columns. Both must be links whose target tables exist.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_RealmShoppingCardItem")) {
            Table table = transaction.getTable("class_RealmShoppingCardItem");
            if (table.getColumnCount() != 2) {
                throw new IllegalStateException("Column count does not match");
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            for (long i = 0; i < 2; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            if (!columnTypes.containsKey("product")) {
                throw new IllegalStateException("Missing column 'product'");
            }
            if (columnTypes.get("product") != ColumnType.LINK) {
                throw new IllegalStateException("Invalid type 'RealmProductItem' for column 'product'");
            }
            if (!transaction.hasTable("class_RealmProductItem")) {
                throw new IllegalStateException("Missing table 'class_RealmProductItem' for column 'product'");
            }

            if (!columnTypes.containsKey("attribute")) {
                throw new IllegalStateException("Missing column 'attribute'");
            }
            if (columnTypes.get("attribute") != ColumnType.LINK) {
                throw new IllegalStateException("Invalid type 'RealmAttributeItem' for column 'attribute'");
            }
            if (!transaction.hasTable("class_RealmAttributeItem")) {
                throw new IllegalStateException("Missing table 'class_RealmAttributeItem' for column 'attribute'");
            }

        }
    }

    public static List<String> getFieldNames() {
        return Arrays.asList("product", "attribute");
    }

    /**
     * Each key present creates a fresh linked row and fills it from the nested object, so repeated
     * calls leave earlier linked rows behind and point at new ones.
     */
    @Override
     void populateUsingJsonObject(JSONObject json) throws JSONException {
        if (json.has("product")) {
            RealmProductItem productObj = realm.createObject(RealmProductItem.class);
            ((RealmObject)productObj).populateUsingJsonObject(json.getJSONObject("product"));
            setProduct(productObj);
        }
        if (json.has("attribute")) {
            RealmAttributeItem attributeObj = realm.createObject(RealmAttributeItem.class);
            ((RealmObject)attributeObj).populateUsingJsonObject(json.getJSONObject("attribute"));
            setAttribute(attributeObj);
        }
    }

    @Override
     void populateUsingJsonStream(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A JSON null for a link is skipped and leaves the current link in place, rather than
            // clearing it.
            if (name.equals("product") && reader.peek() != JsonToken.NULL) {
                RealmProductItem productObj = realm.createObject(RealmProductItem.class);
                ((RealmObject)productObj).populateUsingJsonStream(reader);
                setProduct(productObj);
            } else if (name.equals("attribute") && reader.peek() != JsonToken.NULL) {
                RealmAttributeItem attributeObj = realm.createObject(RealmAttributeItem.class);
                ((RealmObject)attributeObj).populateUsingJsonStream(reader);
                setAttribute(attributeObj);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Linked objects are copied recursively into new rows. Two cart items that share one product
     * therefore end up pointing at two separate product copies.
     */
    public static RealmShoppingCardItem copyToRealm(Realm realm, RealmShoppingCardItem object) {
        RealmShoppingCardItem realmObject = realm.createObject(RealmShoppingCardItem.class);
        // A null product or attribute is not copied, so the new row's link stays as createObject
        // left it.
        if (object.getProduct() != null) {
            realmObject.setProduct(RealmProductItemRealmProxy.copyToRealm(realm, object.getProduct()));
        }
        if (object.getAttribute() != null) {
            realmObject.setAttribute(RealmAttributeItemRealmProxy.copyToRealm(realm, object.getAttribute()));
        }
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        // Linked objects are shown only by type name or "null", not by their fields, for example
        // "RealmShoppingCardItem = [{product:RealmProductItem},{attribute:null}]".
        StringBuilder stringBuilder = new StringBuilder("RealmShoppingCardItem = [");
        stringBuilder.append("{product:");
        stringBuilder.append(getProduct() != null ? "RealmProductItem" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attribute:");
        stringBuilder.append(getAttribute() != null ? "RealmAttributeItem" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the realm path, table name and row index, matching equals. Row index 5 contributes
     * (int)(5 ^ 0) = 5.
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

        RealmShoppingCardItemRealmProxy aRealmShoppingCardItem = (RealmShoppingCardItemRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmShoppingCardItem.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmShoppingCardItem.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRealmShoppingCardItem.row.getIndex()) return false;

        return true;
    }

}
