/*
 * Fetches the attribute list for one attribute id and returns it as received, with no local
 * storage.
 */
package com.zalnovia.mkios.network.products;

import android.content.Context;

import com.zalnovia.mkios.domain.products.AttributeItem;
import com.zalnovia.mkios.network.AbstractRequest;

public class GetProductAttributeRequest extends AbstractRequest<AttributeItem.List,SellingProductsInterface> {

    private String mAttrId;

    public GetProductAttributeRequest(Context context,String attrId) {
        super(context, "ProductAttribute", AttributeItem.List.class,
                SellingProductsInterface.class);
        mAttrId = attrId;
    }

    @Override
    public AttributeItem.List loadDataFromNetwork() throws Exception {
        // The id is sent as the "attr_id" form field alongside the short login parameters.
        return getService().productAttribute(mAttrId,getShortLoginParams());
    }
}
