/*
 * Holds the view data for one split bill in history: text for the friends, the total and the
 * description, an optional comment, and one Item per friend. The constructor takes only the header
 * values and leaves the item list empty. Callers then fill the list in place through getItems.
 * Each Item is fixed at construction and has getters only.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.domain.splitbill.SBStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SBHistoryDetailsUI implements Serializable {
    @NonNull private String mFriends = "";
    @NonNull private String mTotalAmount = "";
    @NonNull private String mDescription = "";
    /**
     * Unlike the other header strings, the comment may be null. It is stored exactly as passed in.
     */
    @Nullable private String mComment;
    /**
     * The list is final and returned without copying, and it is the only way items reach this
     * object.
     */
    @NonNull private final List<Item> mItems = new ArrayList<>();

    public SBHistoryDetailsUI(@NonNull final String friends,
                              @NonNull final String totalAmount,
                              @NonNull final String description,
                              @Nullable final String comment) {
        mFriends = friends;
        mTotalAmount = totalAmount;
        mDescription = description;
        mComment = comment;
    }

    @NonNull public String getFriends() {
        return mFriends;
    }

    @NonNull public String getTotalAmount() {
        return mTotalAmount;
    }

    @NonNull public String getDescription() {
        return mDescription;
    }

    @Nullable public String getComment() {
        return mComment;
    }

    @NonNull public List<Item> getItems() {
        return mItems;
    }

    /**
     * One friend's row. No setters exist, so the row is rebuilt whenever any of its values
     * changes.
     */
    public static class Item implements Serializable {
        @NonNull private String mId;
        @NonNull private String mFriendName;
        @NonNull private String mAmount;
        @NonNull @SBStatus private String mStatus;
        /**
         * This flag is decided by whoever builds the row. It is not derived from the status here.
         */
        private boolean mShowChangeStatusBtn;
        /**
         * May be null, and it is returned exactly as stored.
         */
        @Nullable private String mRejectMessage;

        public Item(@NonNull final String id,
                    @NonNull final String friendName,
                    @NonNull final String amount,
                    @NonNull @SBStatus final String status,
                    final boolean showChangeStatusBtn,
                    @Nullable final String rejectMessage) {
            mId = id;
            mFriendName = friendName;
            mAmount = amount;
            mStatus = status;
            mShowChangeStatusBtn = showChangeStatusBtn;
            mRejectMessage = rejectMessage;
        }

        @NonNull public String getId() {
            return mId;
        }

        @NonNull public String getFriendName() {
            return mFriendName;
        }

        @NonNull public String getAmount() {
            return mAmount;
        }

        @NonNull @SBStatus public String getStatus() {
            return mStatus;
        }

        public boolean isShowChangeStatusBtn() {
            return mShowChangeStatusBtn;
        }

        @Nullable public String getRejectMessage() {
            return mRejectMessage;
        }
    }
}
