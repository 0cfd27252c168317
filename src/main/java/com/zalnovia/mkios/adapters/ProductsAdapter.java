/*
 * A spinner adapter listing the ProductPrice entries of one operator, each row's text coming from
 * a caller-supplied ItemFormatter. setOperator swaps the contents for the chosen operator, taken
 * from the ProductPriceOperators held here. getProductPosition finds a product's index within that
 * list.
 */
package com.zalnovia.mkios.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.net.productprice.ProductPrice;
import com.zalnovia.mkios.net.productprice.ProductPriceOperators;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProductsAdapter extends ArrayAdapter<ProductPrice> {
	private static final int RES_ID = R.layout.spinner_item;

	private ProductPriceOperators mOperators;
	@NotNull
	private ItemFormatter mFormatter;

	public ProductsAdapter(Context context, ProductPriceOperators operators, @NotNull ItemFormatter formatter) {
		super(context, RES_ID);
		mOperators = operators;
		mFormatter = formatter;
	}

	/**
	 * Only replaces the source; the current list stays as is until setOperator is called again.
	 */
	public void setOperators(ProductPriceOperators operators) {
		mOperators = operators;
	}

	@Nullable
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), RES_ID, null);
		}
		// If the inflated layout root is not a TextView, the row is returned without text.
		if (convertView instanceof TextView) {
			final TextView textView = (TextView) convertView;
			final ProductPrice item = getItem(position);
			final CharSequence text = mFormatter.formatItem(item);
			textView.setText(text);
		}

		return convertView;
	}

	/**
	 * The drop-down list reuses the same row layout and formatting.
	 */
	@Nullable
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	public void setOperator(String operatorCode) {
		// The old products are always cleared, so an empty code or missing operators leaves the
		// spinner empty.
		clear();
		if (!TextUtils.isEmpty(operatorCode) && mOperators != null) {
			for (ProductPrice price : mOperators.getProductsByOperator(operatorCode)) {
				add(price);
			}
		}
	}

	/**
	 * Returns the index of the first item whose product id equals the code, or -1 when the code is
	 * empty or nothing matches.
	 */
	public int getProductPosition(String productCode) {
		int result = -1;
		if (!TextUtils.isEmpty(productCode)) {
			for (int i = 0; i < getCount(); ++i) {
				ProductPrice item = getItem(i);
				if (productCode.equals(item.getProductId())) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	public interface ItemFormatter {
		/**
		 * A null result leaves the row's text empty.
		 */
		@Nullable
		CharSequence formatItem(@NotNull ProductPrice productPrice);
	}
}
