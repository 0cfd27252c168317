/*
 * A Gson model of a favourite virtual account. saveToRealm copies it into a new RealmFavoriteItem,
 * adding the account's last character and a formatted action description. The List subclass lets
 * Gson parse a JSON array of favourites.
 */
package com.zalnovia.mkios.domain.deposit;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.ObjectTool;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import java.util.ArrayList;

public class FavoriteItem {
    @SerializedName("rs_id") private String mUserId;
    @SerializedName("va") private String mVirtualAccount;
    @SerializedName("auto_action") private String mAutoAction;

    public void saveToRealm(Context context, Realm realm) {
        // An entry with a null or empty account is skipped and nothing is written. This check also
        // keeps the substring below from failing on a zero-length string.
        if (!TextUtils.isEmpty(mVirtualAccount)) {
            RealmFavoriteItem item = realm.createObject(RealmFavoriteItem.class);
            item.setUserId(ObjectTool.getNotNull(mUserId, ""));
            item.setVirtualAccount(mVirtualAccount);
            item.setAction(ObjectTool.getNotNull(mAutoAction, ""));
            // Keeps only the final character of the account; for example, "1234" gives "4".
            item.setLastDigit(mVirtualAccount.substring(mVirtualAccount.length() - 1));
            item.setActionDescription(AppTools.formatVAFavAction(context, mAutoAction));
        }
    }

    public static class List extends ArrayList<FavoriteItem> {
    }
}
