/*
 * Supplies the fully qualified names of 25 model classes, among them RealmUSSDTransaction and
 * RealmParamItem, whose proxy and table pair appears above. Arrays.asList returns a fixed-size
 * list over a new array on each call, so callers cannot add or remove entries, and every call gets
 * its own list.
 */
package io.realm;

import java.util.Arrays;
import java.util.List;

public class ValidationList {
    public static List<String> getProxyClasses() {
        // Entries are plain strings, so moving or renaming a class is not caught at compile time
        // and leaves a name that points at no class.
        return Arrays.asList(
                "com.zalnovia.mkios.domain.history.RealmHistoryItem",
                "com.zalnovia.mkios.domain.ussd.RealmFavorite",
                "com.zalnovia.mkios.domain.deposit.RealmFavoriteItem",
                "com.zalnovia.mkios.domain.products.RealmShoppingCardItem",
                "com.zalnovia.mkios.net.productprice.RealmProductPrice",
                "com.zalnovia.mkios.domain.topup.RealmCashBackDetailItem",
                "com.zalnovia.mkios.domain.jabber.RealmLogTransaction",
                "com.zalnovia.mkios.domain.ussd.RealmParamItem",
                "com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction",
                "com.zalnovia.mkios.domain.chat.RealmChatMessage",
                "com.zalnovia.mkios.domain.debt.RealmDebtItem",
                "com.zalnovia.mkios.domain.products.RealmProductItem",
                "com.zalnovia.mkios.domain.chat.RealmChatUser",
                "com.zalnovia.mkios.domain.topup.RealmPromoItem",
                "com.zalnovia.mkios.domain.products.RealmSubmitOrderItem",
                "com.zalnovia.mkios.domain.friends.RealmCyrusFriend",
                "com.zalnovia.mkios.domain.user.RealmUSSDFavorite",
                "com.zalnovia.mkios.domain.chat.RealmChat",
                "com.zalnovia.mkios.domain.products.RealmAttributeItem",
                "com.zalnovia.mkios.domain.history.RealmEntryItem",
                "com.zalnovia.mkios.domain.products.RealmShippingInfoItem",
                "com.zalnovia.mkios.domain.user.RealmRecognizedData",
                "com.zalnovia.mkios.domain.products.RealmSubmitOrder",
                "com.zalnovia.mkios.domain.ussd.RealmUSSD",
                "com.zalnovia.mkios.domain.history.RealmFavoriteTransaction"
        );
    }
}
