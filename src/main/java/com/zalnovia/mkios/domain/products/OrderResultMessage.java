/*
 * Balance message that also carries the order id that Gson reads from the ORDER_ID key.
 */
package com.zalnovia.mkios.domain.products;

import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.google.gson.annotations.SerializedName;

public class OrderResultMessage extends NewBalanceMessage {

    @SerializedName("ORDER_ID")
    private String mOrderId;

    public String getOrderId() {
        return mOrderId;
    }

}
