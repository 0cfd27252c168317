/*
 * Binds a RealmFavoriteItem to one row of the class_RealmFavoriteItem table, which has five STRING
 * columns: userId, virtualAccount, lastDigit, action and actionDescription. Each accessor checks
 * that the realm is valid, then resolves its column index by name through Realm.columnIndices
 * before touching the row. initTable creates the table and validateTable checks it, both by the
 * same name. copyToRealm and the two populate methods write into a row from a detached object, a
 * JSONObject or a JsonReader. toString, hashCode and equals work on the bound row, and equality
 * and hashing use row identity rather than stored values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.deposit.RealmFavoriteItem;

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

public class RealmFavoriteItemRealmProxy extends com.zalnovia.mkios.domain.deposit.RealmFavoriteItem {
  @Override
  public String getUserId() {
    realm.checkIfValid();
    // Every accessor repeats the same two steps: realm.checkIfValid first, then a two-level lookup
    // of class name and field name in Realm.columnIndices. The index is not cached, so each read
    // or write pays for both map lookups.
    return (java.lang.String) row.getString(Realm.columnIndices.get("RealmFavoriteItem").get("userId"));
  }

  @Override
  public void setUserId(String value) {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("RealmFavoriteItem").get("userId"), value);
  }

  @Override
  public String getVirtualAccount() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(Realm.columnIndices.get("RealmFavoriteItem").get("virtualAccount"));
  }

  @Override
  public void setVirtualAccount(String value) {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("RealmFavoriteItem").get("virtualAccount"), value);
  }

  @Override
  public String getLastDigit() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(Realm.columnIndices.get("RealmFavoriteItem").get("lastDigit"));
  }

  @Override
  public void setLastDigit(String value) {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("RealmFavoriteItem").get("lastDigit"), value);
  }

  @Override
  public String getAction() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(Realm.columnIndices.get("RealmFavoriteItem").get("action"));
  }

  @Override
  public void setAction(String value) {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("RealmFavoriteItem").get("action"), value);
  }

  @Override
  public String getActionDescription() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(Realm.columnIndices.get("RealmFavoriteItem").get("actionDescription"));
  }

  @Override
  public void setActionDescription(String value) {
    realm.checkIfValid();
    row.setString(Realm.columnIndices.get("RealmFavoriteItem").get("actionDescription"), value);
  }

  /**
   * For a new table the five columns are added in the fixed order userId, virtualAccount,
   * lastDigit, action, actionDescription. An existing table is handed back as is, even if its
   * columns differ, because only validateTable inspects them.
   */
  public static Table initTable(ImplicitTransaction transaction) {
    Table table;
    if(!transaction.hasTable("class_RealmFavoriteItem")) {
        table = transaction.getTable("class_RealmFavoriteItem");
        table.addColumn(ColumnType.STRING, "userId");
        table.addColumn(ColumnType.STRING, "virtualAccount");
        table.addColumn(ColumnType.STRING, "lastDigit");
        table.addColumn(ColumnType.STRING, "action");
        table.addColumn(ColumnType.STRING, "actionDescription");
    
        return table;
    }
    table = transaction.getTable("class_RealmFavoriteItem");
    
    return table;
  }

  /**
   * A missing table is accepted without error. A present one must hold exactly five columns, and
   * each of the five expected names must be present with type STRING. The checks run field by
   * field in declaration order, so the exception names the first failing field.
   */
  public static void validateTable(ImplicitTransaction transaction) {
    if(transaction.hasTable("class_RealmFavoriteItem")) {
        Table table = transaction.getTable("class_RealmFavoriteItem");
        // The count check comes first, so a table with an extra sixth column fails here before any
        // name is examined.
        if(table.getColumnCount() != 5) {
            throw new IllegalStateException("Column count does not match");
        }
    
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Names map to types, so order is irrelevant. For example, a table whose first column is
        // action still passes, as long as all five names appear with type STRING.
        for(long i=0; i<5; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
    
        if(!columnTypes.containsKey("userId")) {
            throw new IllegalStateException("Missing column 'userId'");
        }
        if(columnTypes.get("userId") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'userId'");
        }
        if(!columnTypes.containsKey("virtualAccount")) {
            throw new IllegalStateException("Missing column 'virtualAccount'");
        }
        if(columnTypes.get("virtualAccount") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'virtualAccount'");
        }
        if(!columnTypes.containsKey("lastDigit")) {
            throw new IllegalStateException("Missing column 'lastDigit'");
        }
        if(columnTypes.get("lastDigit") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'lastDigit'");
        }
        if(!columnTypes.containsKey("action")) {
            throw new IllegalStateException("Missing column 'action'");
        }
        if(columnTypes.get("action") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'action'");
        }
        if(!columnTypes.containsKey("actionDescription")) {
            throw new IllegalStateException("Missing column 'actionDescription'");
        }
        if(columnTypes.get("actionDescription") != ColumnType.STRING) {
            throw new IllegalStateException("Invalid type 'String' for column 'actionDescription'");
        }
    }
    }

  public static List<String> getFieldNames() {
    return Arrays.asList("userId", "virtualAccount", "lastDigit", "action", "actionDescription");
  }

   @Override
   void populateUsingJsonObject(JSONObject json) throws JSONException {
    // Each field is set only if its key exists. For example, {"userId":"u1"} changes userId and
    // leaves the other four fields as they were.
    if (json.has("userId")) {
      setUserId((String) json.getString("userId"));
    }
    if (json.has("virtualAccount")) {
      setVirtualAccount((String) json.getString("virtualAccount"));
    }
    if (json.has("lastDigit")) {
      setLastDigit((String) json.getString("lastDigit"));
    }
    if (json.has("action")) {
      setAction((String) json.getString("action"));
    }
    if (json.has("actionDescription")) {
      setActionDescription((String) json.getString("actionDescription"));
    }
  }

  @Override
  void populateUsingJsonStream(JsonReader reader) throws IOException {
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      // Names are compared exactly, so "UserId" or "user_id" falls through to skipValue. A JSON
      // null for any known field is skipped and does not overwrite the stored value.
      if (name.equals("userId")) {
        if (reader.peek() == JsonToken.NULL){
          reader.skipValue();
        } else {
          setUserId((String) reader.nextString());
        }
      } else if (name.equals("virtualAccount")) {
        if (reader.peek() == JsonToken.NULL){
          reader.skipValue();
        } else {
          setVirtualAccount((String) reader.nextString());
        }
      } else if (name.equals("lastDigit")) {
        if (reader.peek() == JsonToken.NULL){
          reader.skipValue();
        } else {
          setLastDigit((String) reader.nextString());
        }
      } else if (name.equals("action")) {
        if (reader.peek() == JsonToken.NULL){
          reader.skipValue();
        } else {
          setAction((String) reader.nextString());
        }
      } else if (name.equals("actionDescription")) {
        if (reader.peek() == JsonToken.NULL){
          reader.skipValue();
        } else {
          setActionDescription((String) reader.nextString());
        }
      } else {
        // Skipping the value of an unknown name is needed because the loop must consume every
        // token of the object before endObject can succeed.
        reader.skipValue();
      }
    }
    reader.endObject();
  }

  /**
   * A fresh row is created on each call, then all five fields are copied through the proxy's
   * setters. The proxy bound to the realm is returned, and the passed object stays detached.
   */
  public static RealmFavoriteItem copyToRealm(Realm realm, RealmFavoriteItem object) {
    RealmFavoriteItem realmObject = realm.createObject(RealmFavoriteItem.class);
    realmObject.setUserId(object.getUserId());
    realmObject.setVirtualAccount(object.getVirtualAccount());
    realmObject.setLastDigit(object.getLastDigit());
    realmObject.setAction(object.getAction());
    realmObject.setActionDescription(object.getActionDescription());
    return realmObject;
  }

 @Override
 public String toString() {
    // An invalid object returns early because each getter below calls realm.checkIfValid.
    if (!isValid()) return "Invalid object";
    // For userId "u1" and the other fields null, the output is RealmFavoriteItem =
    // [{userId:u1},{virtualAccount:null},{lastDigit:null},{action:null},{actionDescription:null}].
    StringBuilder stringBuilder = new StringBuilder("RealmFavoriteItem = [");
    stringBuilder.append("{userId:");
    stringBuilder.append(getUserId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{virtualAccount:");
    stringBuilder.append(getVirtualAccount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{lastDigit:");
    stringBuilder.append(getLastDigit());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{action:");
    stringBuilder.append(getAction());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{actionDescription:");
    stringBuilder.append(getActionDescription());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = realm.getPath();
    String tableName = row.getTable().getName();
    long rowIndex = row.getIndex();

    // The hash is built by the usual 17/31 scheme over realm path, table name and row index. A
    // null path or name adds 0. The index is folded to an int by XORing its high and low 32 bits,
    // so the same row always hashes the same whatever its field values.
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
    // The exact class check means only another RealmFavoriteItemRealmProxy can be equal, never a
    // detached RealmFavoriteItem with identical fields.
    if (o == null || getClass() != o.getClass()) return false;

    RealmFavoriteItemRealmProxy aRealmFavoriteItem = (RealmFavoriteItemRealmProxy)o;

    String path = realm.getPath();
    String otherPath = aRealmFavoriteItem.realm.getPath();
    // Two proxies are equal only if realm path, table name and row index all agree. Null paths or
    // names count as equal to each other, which keeps this consistent with hashCode.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = row.getTable().getName();
    String otherTableName = aRealmFavoriteItem.row.getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (row.getIndex() != aRealmFavoriteItem.row.getIndex()) return false;

    return true;
  }

}
