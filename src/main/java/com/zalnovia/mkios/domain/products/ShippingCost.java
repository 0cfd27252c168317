/*
 * Success message that adds the shipping cost Gson reads from SHIPPING_COST; the cost is null when
 * the key is absent.
 */
package com.zalnovia.mkios.domain.products;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class ShippingCost extends SuccessMessage {

    @SerializedName("SHIPPING_COST")
    private Integer mCost;

    public Integer getCost() {
        return mCost;
    }
}
