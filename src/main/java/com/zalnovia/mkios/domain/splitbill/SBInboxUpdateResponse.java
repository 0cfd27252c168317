/*
 * Inbox entry returned after an update, adding the account balance; equality still uses only bill
 * and item number.
 */
package com.zalnovia.mkios.domain.splitbill;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SBInboxUpdateResponse extends SBInbox {

    @SerializedName("balance")
    private int mBalance;

    public int getBalance() {
        return mBalance;
    }

    public static class List extends ArrayList<SBInboxUpdateResponse> {
    }
}
