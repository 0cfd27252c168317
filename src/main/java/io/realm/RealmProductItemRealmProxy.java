/*
 * Binds RealmProductItem to one row of the "class_RealmProductItem" table. Each overridden getter
 * and setter first calls realm.checkIfValid, then reads or writes a single column of the inherited
 * row. It finds that column's index through Realm.columnIndices, keyed by class name and then
 * field name. initTable creates the twelve-column layout, and validateTable checks an existing
 * table against it, so both must stay in step with getFieldNames and the accessors. JSON input and
 * copyToRealm fill a row through the setters. equals and hashCode identify an object by realm
 * path, table name and row index, not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zalnovia.mkios.domain.products.RealmProductItem;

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
 * Overrides the accessors of RealmProductItem so that values are read from and written to the
 * backing table row instead of being held by this object.
 */
public class RealmProductItemRealmProxy extends RealmProductItem {

	@Override
	public String getProductId() {
		// The column index is looked up again on every call, first by "RealmProductItem" and then
		// by field name, so Realm.columnIndices must already hold an entry for this class before
		// any accessor runs.
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("productId"));
	}

	@Override
	public void setProductId(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("productId"), value);
	}

	@Override
	public String getDescription() {
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("description"));
	}

	@Override
	public void setDescription(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("description"), value);
	}

	@Override
	public int getPrice() {
		realm.checkIfValid();
		// The column is an INTEGER column read as a long and narrowed to int, which keeps only the
		// low 32 bits. A stored value of 4294967301 (2^32 + 5) would come back as 5.
		return (int) row.getLong(Realm.columnIndices.get("RealmProductItem").get("price"));
	}

	@Override
	public void setPrice(int value) {
		realm.checkIfValid();
		// Widening the int to long is lossless, so anything written here reads back unchanged
		// through getPrice.
		row.setLong(Realm.columnIndices.get("RealmProductItem").get("price"), (long) value);
	}

	@Override
	public int getStock() {
		realm.checkIfValid();
		return (int) row.getLong(Realm.columnIndices.get("RealmProductItem").get("stock"));
	}

	@Override
	public void setStock(int value) {
		realm.checkIfValid();
		row.setLong(Realm.columnIndices.get("RealmProductItem").get("stock"), (long) value);
	}

	@Override
	public int getWeight() {
		realm.checkIfValid();
		return (int) row.getLong(Realm.columnIndices.get("RealmProductItem").get("weight"));
	}

	@Override
	public void setWeight(int value) {
		realm.checkIfValid();
		row.setLong(Realm.columnIndices.get("RealmProductItem").get("weight"), (long) value);
	}

	@Override
	public String getAttrId() {
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("attrId"));
	}

	@Override
	public void setAttrId(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("attrId"), value);
	}

	@Override
	public String getPicture() {
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("picture"));
	}

	@Override
	public void setPicture(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("picture"), value);
	}

	@Override
	public String getCatId() {
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("catId"));
	}

	@Override
	public void setCatId(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("catId"), value);
	}

	@Override
	public String getCatName() {
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("catName"));
	}

	@Override
	public void setCatName(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("catName"), value);
	}

	@Override
	public String getCatPicture() {
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("catPicture"));
	}

	@Override
	public void setCatPicture(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("catPicture"), value);
	}

	@Override
	public String getSupplierId() {
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("supplierId"));
	}

	@Override
	public void setSupplierId(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("supplierId"), value);
	}

	@Override
	public String getSupplierName() {
		realm.checkIfValid();
		return (java.lang.String) row.getString(Realm.columnIndices.get("RealmProductItem").get("supplierName"));
	}

	@Override
	public void setSupplierName(String value) {
		realm.checkIfValid();
		row.setString(Realm.columnIndices.get("RealmProductItem").get("supplierName"), value);
	}

	/**
	 * Creates the table and its columns only when it is absent. An existing table is returned as
	 * it is, with no columns added or checked; validateTable does that checking. The order of the
	 * addColumn calls fixes the column indices 0 to 11.
	 */
	public static Table initTable(ImplicitTransaction transaction) {
		// The table name is the class name with a "class_" prefix, and validateTable uses the same
		// string.
		if (!transaction.hasTable("class_RealmProductItem")) {
			Table table = transaction.getTable("class_RealmProductItem");
			table.addColumn(ColumnType.STRING, "productId");
			table.addColumn(ColumnType.STRING, "description");
			table.addColumn(ColumnType.INTEGER, "price");
			table.addColumn(ColumnType.INTEGER, "stock");
			table.addColumn(ColumnType.INTEGER, "weight");
			table.addColumn(ColumnType.STRING, "attrId");
			table.addColumn(ColumnType.STRING, "picture");
			table.addColumn(ColumnType.STRING, "catId");
			table.addColumn(ColumnType.STRING, "catName");
			table.addColumn(ColumnType.STRING, "catPicture");
			table.addColumn(ColumnType.STRING, "supplierId");
			table.addColumn(ColumnType.STRING, "supplierName");
			return table;
		}
		return transaction.getTable("class_RealmProductItem");
	}

	/**
	 * Does nothing when the table does not exist yet. Otherwise it throws IllegalStateException at
	 * the first mismatch it finds.
	 */
	public static void validateTable(ImplicitTransaction transaction) {
		if (transaction.hasTable("class_RealmProductItem")) {
			Table table = transaction.getTable("class_RealmProductItem");
			// The exact count is checked first, so a table holding all twelve expected columns
			// plus one extra still fails here.
			if (table.getColumnCount() != 12) {
				throw new IllegalStateException("Column count does not match");
			}
			Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
			// Reading exactly twelve indices is in range because the count was just checked to be
			// twelve. Columns are then matched by name, so their order need not match initTable.
			for (long i = 0; i < 12; i++) {
				columnTypes.put(table.getColumnName(i), table.getColumnType(i));
			}

			if (!columnTypes.containsKey("productId")) {
				throw new IllegalStateException("Missing column 'productId'");
			}
			// The message names the Java type the field expects, not the type actually found in
			// the table.
			if (columnTypes.get("productId") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'productId'");
			}
			if (!columnTypes.containsKey("description")) {
				throw new IllegalStateException("Missing column 'description'");
			}
			if (columnTypes.get("description") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'description'");
			}
			if (!columnTypes.containsKey("price")) {
				throw new IllegalStateException("Missing column 'price'");
			}
			if (columnTypes.get("price") != ColumnType.INTEGER) {
				throw new IllegalStateException("Invalid type 'int' for column 'price'");
			}
			if (!columnTypes.containsKey("stock")) {
				throw new IllegalStateException("Missing column 'stock'");
			}
			if (columnTypes.get("stock") != ColumnType.INTEGER) {
				throw new IllegalStateException("Invalid type 'int' for column 'stock'");
			}
			if (!columnTypes.containsKey("weight")) {
				throw new IllegalStateException("Missing column 'weight'");
			}
			if (columnTypes.get("weight") != ColumnType.INTEGER) {
				throw new IllegalStateException("Invalid type 'int' for column 'weight'");
			}
			if (!columnTypes.containsKey("attrId")) {
				throw new IllegalStateException("Missing column 'attrId'");
			}
			if (columnTypes.get("attrId") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'attrId'");
			}
			if (!columnTypes.containsKey("picture")) {
				throw new IllegalStateException("Missing column 'picture'");
			}
			if (columnTypes.get("picture") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'picture'");
			}
			if (!columnTypes.containsKey("catId")) {
				throw new IllegalStateException("Missing column 'catId'");
			}
			if (columnTypes.get("catId") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'catId'");
			}
			if (!columnTypes.containsKey("catName")) {
				throw new IllegalStateException("Missing column 'catName'");
			}
			if (columnTypes.get("catName") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'catName'");
			}
			if (!columnTypes.containsKey("catPicture")) {
				throw new IllegalStateException("Missing column 'catPicture'");
			}
			if (columnTypes.get("catPicture") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'catPicture'");
			}
			if (!columnTypes.containsKey("supplierId")) {
				throw new IllegalStateException("Missing column 'supplierId'");
			}
			if (columnTypes.get("supplierId") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'supplierId'");
			}
			if (!columnTypes.containsKey("supplierName")) {
				throw new IllegalStateException("Missing column 'supplierName'");
			}
			if (columnTypes.get("supplierName") != ColumnType.STRING) {
				throw new IllegalStateException("Invalid type 'String' for column 'supplierName'");
			}
		}
	}

	/**
	 * Lists the same twelve names in the same order as the columns added by initTable.
	 */
	public static List<String> getFieldNames() {
		return Arrays.asList("productId", "description", "price", "stock", "weight", "attrId", "picture", "catId",
				"catName", "catPicture", "supplierId", "supplierName");
	}

	@Override
	void populateUsingJsonObject(JSONObject json) throws JSONException {
		if (json.has("productId")) {
			setProductId((String) json.getString("productId"));
		}
		if (json.has("description")) {
			setDescription((String) json.getString("description"));
		}
		if (json.has("price")) {
			setPrice((int) json.getInt("price"));
		}
		if (json.has("stock")) {
			setStock((int) json.getInt("stock"));
		}
		if (json.has("weight")) {
			setWeight((int) json.getInt("weight"));
		}
		if (json.has("attrId")) {
			setAttrId((String) json.getString("attrId"));
		}
		if (json.has("picture")) {
			setPicture((String) json.getString("picture"));
		}
		if (json.has("catId")) {
			setCatId((String) json.getString("catId"));
		}
		if (json.has("catName")) {
			setCatName((String) json.getString("catName"));
		}
		if (json.has("catPicture")) {
			setCatPicture((String) json.getString("catPicture"));
		}
		if (json.has("supplierId")) {
			setSupplierId((String) json.getString("supplierId"));
		}
		if (json.has("supplierName")) {
			setSupplierName((String) json.getString("supplierName"));
		}
	}

	@Override
	void populateUsingJsonStream(JsonReader reader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			// The peek for NULL must come before nextString or nextInt, because JsonReader throws
			// when asked for a string or number while a null token is next.
			if (name.equals("productId") && reader.peek() != JsonToken.NULL) {
				setProductId((String) reader.nextString());
			} else if (name.equals("description") && reader.peek() != JsonToken.NULL) {
				setDescription((String) reader.nextString());
			} else if (name.equals("price") && reader.peek() != JsonToken.NULL) {
				setPrice((int) reader.nextInt());
			} else if (name.equals("stock") && reader.peek() != JsonToken.NULL) {
				setStock((int) reader.nextInt());
			} else if (name.equals("weight") && reader.peek() != JsonToken.NULL) {
				setWeight((int) reader.nextInt());
			} else if (name.equals("attrId") && reader.peek() != JsonToken.NULL) {
				setAttrId((String) reader.nextString());
			} else if (name.equals("picture") && reader.peek() != JsonToken.NULL) {
				setPicture((String) reader.nextString());
			} else if (name.equals("catId") && reader.peek() != JsonToken.NULL) {
				setCatId((String) reader.nextString());
			} else if (name.equals("catName") && reader.peek() != JsonToken.NULL) {
				setCatName((String) reader.nextString());
			} else if (name.equals("catPicture") && reader.peek() != JsonToken.NULL) {
				setCatPicture((String) reader.nextString());
			} else if (name.equals("supplierId") && reader.peek() != JsonToken.NULL) {
				setSupplierId((String) reader.nextString());
			} else if (name.equals("supplierName") && reader.peek() != JsonToken.NULL) {
				setSupplierName((String) reader.nextString());
			} else {
				// Skipping the value keeps the reader aligned; without it, the next nextName call
				// would land on a value instead of a name.
				reader.skipValue();
			}
		}
		// Closes the object so that the reader is positioned after it for whatever the caller
		// reads next.
		reader.endObject();
	}

	/**
	 * Creates a fresh row through createObject and copies the twelve values into it through the
	 * source object's getters. It returns the new managed object and leaves the source unchanged.
	 * Each call adds a row, so copying the same object twice gives two rows with equal values.
	 */
	public static RealmProductItem copyToRealm(Realm realm, RealmProductItem object) {
		RealmProductItem realmObject = realm.createObject(RealmProductItem.class);
		realmObject.setProductId(object.getProductId());
		realmObject.setDescription(object.getDescription());
		realmObject.setPrice(object.getPrice());
		realmObject.setStock(object.getStock());
		realmObject.setWeight(object.getWeight());
		realmObject.setAttrId(object.getAttrId());
		realmObject.setPicture(object.getPicture());
		realmObject.setCatId(object.getCatId());
		realmObject.setCatName(object.getCatName());
		realmObject.setCatPicture(object.getCatPicture());
		realmObject.setSupplierId(object.getSupplierId());
		realmObject.setSupplierName(object.getSupplierName());
		return realmObject;
	}

	@Override
	public String toString() {
		// Checked before any getter runs, so an object that is no longer valid is described
		// without reading its row.
		if (!isValid()) {
			return "Invalid object";
		}
		StringBuilder stringBuilder = new StringBuilder("RealmProductItem = [");
		stringBuilder.append("{productId:");
		stringBuilder.append(getProductId());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{description:");
		stringBuilder.append(getDescription());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{price:");
		stringBuilder.append(getPrice());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{stock:");
		stringBuilder.append(getStock());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{weight:");
		stringBuilder.append(getWeight());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{attrId:");
		stringBuilder.append(getAttrId());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{picture:");
		stringBuilder.append(getPicture());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{catId:");
		stringBuilder.append(getCatId());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{catName:");
		stringBuilder.append(getCatName());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{catPicture:");
		stringBuilder.append(getCatPicture());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{supplierId:");
		stringBuilder.append(getSupplierId());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{supplierName:");
		stringBuilder.append(getSupplierName());
		stringBuilder.append("}");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

	@Override
	public int hashCode() {
		String realmName = realm.getPath();
		String tableName = row.getTable().getName();
		long rowIndex = row.getIndex();

		int result = 17;
		result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
		result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
		// Folds the 64-bit index into an int by XOR-ing its high and low halves. An index of 5 has
		// a zero high half and so contributes 5.
		result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Requires the exact same runtime class, so a plain RealmProductItem holding identical
		// values is never equal to a proxy.
		if (o == null || getClass() != o.getClass())
			return false;

		RealmProductItemRealmProxy aRealmProductItem = (RealmProductItemRealmProxy) o;

		String path = realm.getPath();
		String otherPath = aRealmProductItem.realm.getPath();
		// A null-safe comparison: two null paths count as equal, and one null path against a
		// non-null path does not.
		if (path != null ? !path.equals(otherPath) : otherPath != null)
			return false;

		String tableName = row.getTable().getName();
		String otherTableName = aRealmProductItem.row.getTable().getName();
		if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
			return false;

		// With realm and table already matching, the row index alone decides whether both objects
		// point at the same row.
		if (row.getIndex() != aRealmProductItem.row.getIndex())
			return false;

		return true;
	}

}
