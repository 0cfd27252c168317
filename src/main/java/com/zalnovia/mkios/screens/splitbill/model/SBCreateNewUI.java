/*
 * Holds the view data for a new split bill: text for the friends, the total and the description,
 * an optional comment, and one FriendItem per friend with that friend's share. The string fields
 * start as "" and the comment starts as null. The item list is filled in place through
 * getFriendItems, and it is serialized together with the rest of the object.
 */
package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SBCreateNewUI implements Serializable {
    @NonNull private String mFriends = "";
    @NonNull private String mTotalAmount = "";
    @NonNull private String mDescription = "";
    /**
     * This is the only string field that may be null. Every other string defaults to "".
     */
    @Nullable private String mComment;
    /**
     * The list is final and is returned directly rather than copied. Callers add, remove and edit
     * entries in place, and no setter can replace the list.
     */
    @NonNull private final List<FriendItem> mFriendItems = new ArrayList<>();

    @NonNull public String getFriends() {
        return mFriends;
    }

    public SBCreateNewUI setFriends(@NonNull final String friends) {
        mFriends = friends;
        return this;
    }

    @NonNull public String getTotalAmount() {
        return mTotalAmount;
    }

    public SBCreateNewUI setTotalAmount(@NonNull final String totalAmount) {
        mTotalAmount = totalAmount;
        return this;
    }

    @NonNull public String getDescription() {
        return mDescription;
    }

    public SBCreateNewUI setDescription(@NonNull final String description) {
        mDescription = description;
        return this;
    }

    @Nullable public String getComment() {
        return mComment;
    }

    public SBCreateNewUI setComment(@Nullable final String comment) {
        mComment = comment;
        return this;
    }

    @NonNull public List<FriendItem> getFriendItems() {
        return mFriendItems;
    }

    /**
     * One friend's share. The id and the name are fixed when the item is built, and only the
     * amount can change.
     */
    public static class FriendItem implements Serializable {
        @NonNull private final String mFriendId;
        @NonNull private final String mFriendName;
        /**
         * Each new item starts with the amount "0" until setAmount is called.
         */
        @NonNull private String mAmount = "0";

        public FriendItem(@NonNull final String friendId,
                          @NonNull final String friendName) {
            mFriendId = friendId;
            mFriendName = friendName;
        }

        @NonNull public String getFriendId() {
            return mFriendId;
        }

        @NonNull public String getFriendName() {
            return mFriendName;
        }

        @NonNull public String getAmount() {
            return mAmount;
        }

        public FriendItem setAmount(@NonNull final String amount) {
            mAmount = amount;
            return this;
        }

        @Override public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final FriendItem that = (FriendItem) o;

            // Only the id is compared. Two items with the same id but different names or amounts
            // are equal, so contains, indexOf and remove on the list match by id alone.
            return mFriendId.equals(that.mFriendId);
        }

        @Override public int hashCode() {
            // The hash uses the id only, matching equals. Changing the amount therefore does not
            // change the hash code.
            return mFriendId.hashCode();
        }
    }
}
