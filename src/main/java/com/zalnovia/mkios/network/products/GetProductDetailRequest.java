/*
 * Fetches details for one product id and returns them as a list, without caching anything.
 */
package com.zalnovia.mkios.network.products;

import android.content.Context;

import com.zalnovia.mkios.domain.products.ProductItem;
import com.zalnovia.mkios.network.AbstractRequest;

public class GetProductDetailRequest extends AbstractRequest<ProductItem.List,SellingProductsInterface> {

    private String mProductId;

    public GetProductDetailRequest(Context context,String productId) {
        super(context, "ProductDetail", ProductItem.List.class, SellingProductsInterface.class);
        mProductId = productId;
    }

    @Override
    public ProductItem.List loadDataFromNetwork() throws Exception {
        // The id is sent as the "product_id" form field alongside the short login parameters.
        return getService().productDetail(mProductId,getShortLoginParams());
    }
}
