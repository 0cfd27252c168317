package com.zalnovia.mkios.screens.splitbill.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that defines a friend to create split-bill transaction.
 */
public class SBFriendData implements Serializable {
    @NonNull private String mUserName;
    @NonNull private String mUserLogin;

    /**
     * Constructor.
     * @param userName The name of the friend.
     * @param userLogin The login of the friend.
     */
    public SBFriendData(@NonNull final String userName,
                        @NonNull final String userLogin) {
        mUserName = userName;
        mUserLogin = userLogin;
    }

    @NonNull public String getUserName() {
        return mUserName;
    }

    @NonNull public String getUserLogin() {
        return mUserLogin;
    }

    /**
     * Serializable wrapper for a friend list. The no-argument form starts with an empty ArrayList.
     */
    public static class ListContainer implements Serializable {
        @NonNull private final List<SBFriendData> mItems;

        public ListContainer() {
            this(new ArrayList<SBFriendData>());
        }

        public ListContainer(@NonNull final List<SBFriendData> items) {
            // The given list is stored, not copied, so later changes to it show through
            // getItems().
            mItems = items;
        }

        @NonNull public List<SBFriendData> getItems() {
            return mItems;
        }
    }
}
