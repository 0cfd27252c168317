/*
 * Success message that adds the status text that Gson reads from the STATUS key.
 */
package com.zalnovia.mkios.domain.products;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class OrderStatusMessage extends SuccessMessage {

    @SerializedName("STATUS")
    private String mStatus;

    public String getStatus() {
        return mStatus;
    }
}
