/*
 * Holds one product's price entry. It is filled either by Gson from the annotated JSON keys or by
 * copying a stored RealmProductPrice, and it can be written back with saveToRealm. When saved,
 * null strings become "" and null numbers become 0, and the local USSD flag reads as "N" when it
 * is empty. The type is kept as an enum in memory and stored by its name.
 */
package com.zalnovia.mkios.net.productprice;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnovia.mkios.tools.ObjectTool;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductPrice implements Serializable {

	/**
	 * Starts as UNKNOWN so getType never returns null; the Realm constructor or setType replaces
	 * it.
	 */
	@NonNull
	private RealmProductPrice.Type mType = RealmProductPrice.Type.UNKNOWN;

	@SerializedName("product_id")
	private String mProductId;

	@SerializedName("description")
	private String mDescription;

	@SerializedName("operator")
	private String mOperator;

	@SerializedName("amount")
	private Integer mAmount;

	@SerializedName("rs_price")
	private Integer mPrice;

	@SerializedName("local_ussd_flag")
	private String mHasLocalUssd;

	public ProductPrice() {}

	public ProductPrice(@NonNull RealmProductPrice realmProductPrice) {
		// The stored type name is turned back into the enum; the copied fields keep whatever
		// values the row holds.
		mType = RealmProductPrice.Type.valueOfByStr(realmProductPrice.getType());
		mProductId = realmProductPrice.getProductId();
		mDescription = realmProductPrice.getDescription();
		mOperator = realmProductPrice.getOperator();
		mAmount = realmProductPrice.getAmount();
		mPrice = realmProductPrice.getPrice();
		mHasLocalUssd = realmProductPrice.getHasLocalUssd();
	}

	/**
	 * Realm's createObject needs an open write transaction on this realm. Each call adds a new row
	 * and does not update an existing one, so saving the same product twice leaves two rows.
	 */
	public void saveToRealm(Realm realm) {
		RealmProductPrice productPrice = realm.createObject(RealmProductPrice.class);
		productPrice.setType(mType.name());
		productPrice.setProductId(ObjectTool.getNotNull(getProductId(), ""));
		productPrice.setDescription(ObjectTool.getNotNull(getDescription(), ""));
		productPrice.setOperator(ObjectTool.getNotNull(getOperator(), ""));
		productPrice.setAmount(ObjectTool.getNotNull(getAmount(), 0));
		productPrice.setPrice(ObjectTool.getNotNull(getPrice(), 0));
		// getHasLocalUssd never returns an empty value, so no default is needed here.
		productPrice.setHasLocalUssd(getHasLocalUssd());
	}

	@NonNull
	public RealmProductPrice.Type getType() {
		return mType;
	}

	public void setType(@NonNull RealmProductPrice.Type type) {
		mType = type;
	}

	public String getProductId() {
		return mProductId;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getOperator() {
		return mOperator;
	}

	public Integer getAmount() {
		return mAmount;
	}

	public Integer getPrice() {
		return mPrice;
	}

	@NonNull
	public String getHasLocalUssd() {
		// A null or empty flag reads as "N", so the value stored in Realm is never empty.
		return TextUtils.isEmpty(mHasLocalUssd) ? "N" : mHasLocalUssd;
	}

	public boolean isLocalUssd() {
		// The check ignores case, so "y" and "Y" both count as true and every other value counts
		// as false.
		return "Y".equalsIgnoreCase(getHasLocalUssd());
	}

	/**
	 * This non-generic subclass fixes ProductPrice as the element type, so the type can be read by
	 * reflection, for example as a target class when a list is deserialized.
	 */
	public static class List extends ArrayList<ProductPrice> {}

}
