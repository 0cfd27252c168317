/*
 * Adapter for choosing a product attribute, showing each choice's value with the product's price,
 * plus the attribute's extra price when it is positive. The drop-down rows reuse getView and then
 * hide the arrow. getView always makes the arrow visible again, so a recycled view never keeps the
 * wrong visibility.
 */
package com.zalnovia.mkios.screens.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.products.AttributeItem;
import com.zalnovia.mkios.domain.products.ProductItem;

import java.util.List;

public class ProductAttributeAdapter extends ArrayAdapter<AttributeItem> {
    private static final int RES_ID = R.layout.item_attribute;

    private ProductItem mProduct;

    public ProductAttributeAdapter(Context context, ProductItem product, List<AttributeItem> objects) {
        super(context, RES_ID, objects);
        mProduct = product;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View result = getView(position, convertView, parent);
        ViewHolder vh = (ViewHolder) result.getTag();
        // A view without a holder tag is returned as is.
        if (vh != null) vh.mArrow.setVisibility(View.GONE);
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), RES_ID, null);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new ViewHolder();

            vh.mValue = (TextView) convertView.findViewById(R.id.attribute_value);
            vh.mPrice = (TextView) convertView.findViewById(R.id.attribute_price);
            vh.mArrow = convertView.findViewById(R.id.attribute_arrow_img);

            convertView.setTag(vh);
        }
        AttributeItem item = getItem(position);
        vh.mValue.setText(item.getValue());

        CharSequence price;
        // A null, zero or negative extra price uses the plain price text. Example: product price
        // 50000 with extra 5000 uses rp_price_plus_attr with "50000" and 5000; with extra 0 it
        // uses rp_price with "50000".
        if (item.getPrice() != null && item.getPrice() > 0) {
            price = getContext().getString(R.string.rp_price_plus_attr, String.valueOf(mProduct.getPrice()), item.getPrice());
        } else {
            price = getContext().getString(R.string.rp_price, String.valueOf(mProduct.getPrice()));
        }
        vh.mPrice.setText(price);

        vh.mArrow.setVisibility(View.VISIBLE);

        return convertView;
    }

    private static class ViewHolder {
        private TextView mValue;
        private TextView mPrice;

        private View mArrow;
    }
}
