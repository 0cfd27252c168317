/*
 * Gson model of one scratch prize, with its id, reference, product link, description, type,
 * amount, status and winner id. A prize counts as the winner when its own id equals its winner id.
 * PrizesList shuffles the prizes and puts that winner at a chosen position.
 */
package com.zalnovia.mkios.domain.bonus;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import org.jetbrains.annotations.Nullable;

public class ScratchPrize implements Serializable {

    private static final String TYPE_PRODUCT = "Product";
    @SerializedName("prize_id")
    private String mId;
    @SerializedName("refid")
    private String mRefId;
    @SerializedName("product_url")
    private String mProductUrl;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("type")
    private String mType;
    @SerializedName("amount")
    private String mAmount;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("winner")
    private String mWinnerId;

    public String getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getType() {
        return mType;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getProductUrl() {
        return mProductUrl;
    }

    public boolean isProduct() {
        // The match ignores case, so "product" and "PRODUCT" both count.
        return TYPE_PRODUCT.equalsIgnoreCase(mType);
    }

    public String getRefId() {
        return mRefId;
    }

    public boolean isWinner() {
        // TextUtils.equals treats two nulls as equal, so a prize with no id is a winner when the
        // winner field is also missing.
        return TextUtils.equals(mId, mWinnerId);
    }


    public static class PrizesList extends ArrayList<ScratchPrize> {

        @Nullable
        public ScratchPrize sortRandom(int popularPosition) {
            ScratchPrize winner = null;
            final PrizesList result = new PrizesList();
            Random random = new Random();
            for (ScratchPrize item : this) {
                if (item.isWinner()) {
                    winner = item;
                    continue;
                }
                if (result.isEmpty()) {
                    result.add(item);
                } else {
                    result.add(random.nextInt(result.size()), item);
                }
            }
            // The winner is inserted only if popularPosition lies within 0 to the shuffled size.
            // With three other prizes, a position of 3 puts it last, while 4 or -1 leaves it out
            // of the list.
            if (popularPosition >= 0 && popularPosition <= result.size() && winner != null) {
                result.add(popularPosition, winner);
            }
            clear();
            addAll(result);
            return winner;
        }
    }
}
