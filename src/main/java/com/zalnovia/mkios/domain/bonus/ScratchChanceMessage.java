/*
 * Response holding the remaining scratch chances, which the client can count down locally after
 * each use.
 */
package com.zalnovia.mkios.domain.bonus;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.google.gson.annotations.SerializedName;

public class ScratchChanceMessage extends SuccessMessage {

    @SerializedName("CHANCE")
    private Integer mChance;

    public Integer getChance() {
        return mChance;
    }

    public void decrement() {
        // Only a positive count is decremented; null, zero or negative values are left as they
        // are.
        if (mChance != null && mChance > 0) {
            mChance = mChance - 1;
        }
    }
}
