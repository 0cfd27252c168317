/*
 * Loads every stored product price of one type from Realm and groups them in a map keyed by the
 * lower-cased operator name. The Context constructor opens "payments.realm" itself and closes it
 * after loading. The Realm constructor leaves the caller's instance open. Because rows are copied
 * into ProductPrice objects, the map stays usable after the realm is closed.
 */
package com.zalnovia.mkios.net.productprice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPriceOperators {

	private Map<String, List<ProductPrice>> mOperators = new HashMap<>();

	public ProductPriceOperators(Context context, @NonNull RealmProductPrice.Type type) {
		Realm realm = Realm.getInstance(context, "payments.realm");
		try {
			init(realm, type);
		} finally {
			realm.close();
		}
	}

	public ProductPriceOperators(Realm realm, @NonNull RealmProductPrice.Type type) {
		init(realm, type);
	}

	private void init(Realm realm, @NonNull RealmProductPrice.Type type) {
		RealmResults<RealmProductPrice> rows = realm.where(RealmProductPrice.class).equalTo("type", type.name()).findAll();
		for (RealmProductPrice product: rows) {
			// The lookup creates the operator's list the first time the operator is seen, so the
			// same method both groups the rows and reads them back.
			List<ProductPrice> products = getProductsByOperator(product.getOperator());
			products.add(new ProductPrice(product));
		}
	}

	/**
	 * The operator must be non-null. Keys are lower-cased, so "XL" and "xl" share one list. Asking
	 * for an operator that has no rows adds an empty entry, and that entry then shows up in
	 * getOperatorsList.
	 */
	public List<ProductPrice> getProductsByOperator(String operator) {
		operator = operator.toLowerCase();
		List<ProductPrice> products = mOperators.get(operator);
		if (products == null) {
			products = new ArrayList<>();
			mOperators.put(operator, products);
		}
		return products;
	}


	/**
	 * Returns the keys upper-cased and sorted; for example, the keys "xl" and "axis" give ["AXIS",
	 * "XL"].
	 */
	public List<String> getOperatorsList() {
		List<String> operators = new ArrayList<>();
		for (String operator : mOperators.keySet()) {
			operators.add(operator.toUpperCase());
		}
		Collections.sort(operators);
		return new ArrayList<>(operators);
	}

	@Nullable
	public String getOperator(@Nullable String productId) {
		if (!TextUtils.isEmpty(productId)) {
			for (Map.Entry<String, List<ProductPrice>> operator : mOperators.entrySet()) {
				for (ProductPrice row: operator.getValue()) {
					if (productId.equalsIgnoreCase(row.getProductId())) {
						return operator.getKey().toUpperCase();
					}
				}
			}
		}
		return null;
	}

}
