/*
 * Binds a RealmEntryItem to one row of the class_RealmEntryItem table, so every getter and setter
 * reads or writes that row's STRING columns key and value after checking that the realm is still
 * valid. Static helpers create or check the table and list its field names. copyToRealm and the
 * two populate methods fill a row from a plain object, a JSONObject or a streamed JsonReader.
 * Equality and hashing depend on the realm path, table name and row index, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.history.RealmEntryItem;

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

public class RealmEntryItemRealmProxy extends com.zalnovia.mkios.domain.history.RealmEntryItem {
  @Override
  public String getKey() {
    realm.checkIfValid();
    // The column index is looked up in the shared Realm.columnIndices map on every call, first by
    // class name and then by field name, so that map must already hold an entry for RealmEntryItem
    // before any accessor runs.
    return (java.lang.String) row.getString(Realm.columnIndices.get("RealmEntryItem").get("key"));
  }

  @Override
  public void setKey(String value) {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("RealmEntryItem").get("key"), value);
  }

  @Override
  public String getValue() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(Realm.columnIndices.get("RealmEntryItem").get("value"));
  }

  @Override
  public void setValue(String value) {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("RealmEntryItem").get("value"), value);
  }

  /**
   * When the table is absent, the table returned by getTable gets two STRING columns, key and then
   * value, in that order. An existing table is returned untouched with no column check;
   * validateTable does that check.
   */
  public static Table initTable(ImplicitTransaction transaction) {
    Table table;
    if(!transaction.hasTable("class_RealmEntryItem")) {
        table = transaction.getTable("class_RealmEntryItem");
        table.addColumn(ColumnType.STRING, "key");
        table.addColumn(ColumnType.STRING, "value");
    
        return table;
    }
    table = transaction.getTable("class_RealmEntryItem");
    
    return table;
  }

  /**
   * A realm with no class_RealmEntryItem table passes without error. Otherwise the table must have
   * exactly two columns, named key and value, both STRING, or an IllegalStateException reports the
   * first mismatch found.
   */
  public static void validateTable(ImplicitTransaction transaction) {
    if(transaction.hasTable("class_RealmEntryItem")) {
        Table table = transaction.getTable("class_RealmEntryItem");
        if(table.getColumnCount() != 2) {
            throw new IllegalStateException("Column count does not match");
        }
    
        // The map is keyed by name, so column order does not matter here: columns stored as
        // (value, key) pass just as (key, value) do.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for(long i=0; i<2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
    
        if(!columnTypes.containsKey("key")) {
            throw new IllegalStateException("Missing column 'key'");
        }
        if(columnTypes.get("key") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'key'");
        }
        if(!columnTypes.containsKey("value")) {
            throw new IllegalStateException("Missing column 'value'");
        }
        if(columnTypes.get("value") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'value'");
        }
    }
    }

  public static List<String> getFieldNames() {
    return Arrays.asList("key", "value");
  }

   @Override
   void populateUsingJsonObject(JSONObject json) throws JSONException {
    // A key absent from the JSON leaves that field unchanged rather than clearing it.
    if (json.has("key")) {
      setKey((String) json.getString("key"));
    }
    if (json.has("value")) {
      setValue((String) json.getString("value"));
    }
  }

  @Override
  void populateUsingJsonStream(JsonReader reader) throws IOException {
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("key")) {
        // An explicit JSON null is consumed and the field keeps its old value. Unknown names are
        // skipped further down so the reader stays positioned for endObject.
        if (reader.peek() == JsonToken.NULL){
          reader.skipValue();
        } else {
          setKey((String) reader.nextString());
        }
      } else if (name.equals("value")) {
        if (reader.peek() == JsonToken.NULL){
          reader.skipValue();
        } else {
          setValue((String) reader.nextString());
        }
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
  }

  public static RealmEntryItem copyToRealm(Realm realm, RealmEntryItem object) {
    // Each call adds a new row, so copying the same object twice yields two rows. The returned
    // proxy, not the argument, is bound to the realm.
    RealmEntryItem realmObject = realm.createObject(RealmEntryItem.class);
    realmObject.setKey(object.getKey());
    realmObject.setValue(object.getValue());
    return realmObject;
  }

 @Override
 public String toString() {
    if (!isValid()) return "Invalid object";
    // With key "a" and value "b", this builds RealmEntryItem = [{key:a},{value:b}]. StringBuilder
    // writes a null field as null.
    StringBuilder stringBuilder = new StringBuilder("RealmEntryItem = [");
    stringBuilder.append("{key:");
    stringBuilder.append(getKey());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{value:");
    stringBuilder.append(getValue());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = realm.getPath();
    String tableName = row.getTable().getName();
    long rowIndex = row.getIndex();

    // The hash identifies the row, not its contents. With rowIndex 5, the last step adds 5 ^ (5
    // >>> 32) = 5, and editing key or value leaves the hash unchanged.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  @SuppressWarnings("all")
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass must match exactly, so a plain RealmEntryItem with the same key and value is never
    // equal to a proxy.
    if (o == null || getClass() != o.getClass()) return false;

    RealmEntryItemRealmProxy aRealmEntryItem = (RealmEntryItemRealmProxy)o;

    String path = realm.getPath();
    String otherPath = aRealmEntryItem.realm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = row.getTable().getName();
    String otherTableName = aRealmEntryItem.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (row.getIndex() != aRealmEntryItem.row.getIndex()) return false;

    return true;
  }

}
