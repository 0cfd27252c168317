/*
 * Asks the server for the shipping cost of a parcel, using the courier and destination held in a
 * ShippingInfoItem plus the total weight. The cost is returned without being stored.
 */
package com.zalnovia.mkios.network.products;

import android.content.Context;

import com.zalnovia.mkios.domain.products.ShippingCost;
import com.zalnovia.mkios.domain.products.ShippingInfoItem;
import com.zalnovia.mkios.network.AbstractRequest;

public class GetShippingCostRequest extends AbstractRequest<ShippingCost,SellingProductsInterface> {

    private ShippingInfoItem mShippingInfo;

    /**
     * Boxed value passed straight into the "weight" form field.
     */
    private Integer mTotalWeight;

    public GetShippingCostRequest(Context context,Integer totalWeight,ShippingInfoItem shippingInfo) {
        super(context, "ShippingCost", ShippingCost.class, SellingProductsInterface.class);
        mShippingInfo = shippingInfo;
        mTotalWeight = totalWeight;
    }

    @Override
    public ShippingCost loadDataFromNetwork() throws Exception {
        // The four shipping-info fields map in order to courier, country, state and city.
        return getService().shippingCost(mShippingInfo.getCourier(),
                mShippingInfo.getCountry(),
                mShippingInfo.getState(),
                mShippingInfo.getCity(),
                mTotalWeight,
                getShortLoginParams());
    }
}
