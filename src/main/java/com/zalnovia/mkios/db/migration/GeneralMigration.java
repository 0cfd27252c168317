/*
 * Brings a realm's schema up to version 17 by adding tables' columns and link columns one version
 * at a time. The public execute method is the entry point and runs a fixed chain of guarded steps;
 * each private step adds the columns for one version and returns that version number, which
 * becomes the input to the next guard. Because every guard tests the value the previous step just
 * returned, one call carries an old realm through every later step in order. Several steps add
 * link columns that point at tables filled by an earlier step or earlier in the same step, so the
 * order of the guards and of the calls inside each step must be kept. No step checks whether a
 * column already exists, so the version guards are what keep each step from running twice on one
 * realm.
 */
package com.zalnovia.mkios.db.migration;

import com.zalnovia.mkios.domain.chat.RealmChat;
import com.zalnovia.mkios.domain.chat.RealmChatMessage;
import com.zalnovia.mkios.domain.chat.RealmChatUser;
import com.zalnovia.mkios.domain.deposit.RealmFavoriteItem;
import com.zalnovia.mkios.domain.friends.RealmCyrusFriend;
import com.zalnovia.mkios.domain.history.RealmEntryItem;
import com.zalnovia.mkios.domain.history.RealmFavoriteTransaction;
import com.zalnovia.mkios.domain.history.RealmHistoryItem;
import com.zalnovia.mkios.domain.jabber.RealmLogTransaction;
import com.zalnovia.mkios.domain.topup.RealmCashBackDetailItem;
import com.zalnovia.mkios.domain.topup.RealmPromoItem;
import com.zalnovia.mkios.domain.user.RealmRecognizedData;
import com.zalnovia.mkios.domain.user.RealmUSSDFavorite;
import com.zalnovia.mkios.domain.ussd.RealmFavorite;
import com.zalnovia.mkios.domain.ussd.RealmParamItem;
import com.zalnovia.mkios.domain.ussd.RealmUSSD;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.net.productprice.RealmProductPrice;

import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

/**
 * Upgrades the schema step by step; each migrateToVerN adds the columns of
 * version N and returns N, up to version 17.
 */

public class GeneralMigration implements RealmMigration {
    /**
     * Threads the version through sixteen guards, each reassigned from the step it calls. Example:
     * a realm at version 12 skips the first eleven guards, runs the steps for 13 through 17, and
     * gets 17 back; a realm at version 0 runs all sixteen steps.
     */
    @Override
    public long execute(Realm realm, long version) {
        // Uses <= rather than ==, so a realm at 0 or 1, or any negative value, enters the chain
        // here; there is no separate step for version 1.
        if (version <= 1)
            version = migrateToVer2(realm);

        if (version <= 2)
            version = migrateToVer3(realm);

        if (version <= 3)
            version = migrateToVer4(realm);

        if (version <= 4)
            version = migrateToVer5(realm);

        if (version <= 5)
            version = migrateToVer6(realm);

        if (version <= 6)
            version = migrateToVer7(realm);

        if (version <= 7)
            version = migrateToVer8(realm);

        if (version <= 8)
            version = migrateToVer9(realm);

        if (version <= 9)
            version = migrateToVer10(realm);

        if (version <= 10)
            version = migrateToVer11(realm);

        if (version <= 11)
            version = migrateToVer12(realm);

        if (version <= 12)
            version = migrateToVer13(realm);

        if (version <= 13)
            version = migrateToVer14(realm);

        if (version <= 14)
            version = migrateToVer15(realm);

        if (version <= 15)
            version = migrateToVer16(realm);

        if (version <= 16)
            version = migrateToVer17(realm);
        // A version of 17 or higher passes every guard untouched and is returned as given, so 20
        // comes back as 20.
        return version;
    }

    /**
     * Adds the eight columns of the USSD transaction table, six text and two integer; later step 3
     * also hangs a params link on this table.
     */
    private int migrateToVer2(Realm realm) {
        Table table = realm.getTable(RealmUSSDTransaction.class);
        table.addColumn(ColumnType.STRING, "userId");
        table.addColumn(ColumnType.STRING, "simType");
        table.addColumn(ColumnType.STRING, "ussdCommand");
        table.addColumn(ColumnType.STRING, "description");
        table.addColumn(ColumnType.STRING, "ussdRequest");
        table.addColumn(ColumnType.STRING, "ussdResponse");
        table.addColumn(ColumnType.INTEGER, "time");
        table.addColumn(ColumnType.INTEGER, "syncStatus");
        return 2;
    }

    /**
     * The param table gets its name and value columns first, and two link-list columns then point
     * at it, one from the favorite table and one from the transaction table.
     */
    private int migrateToVer3(Realm realm) {
        Table paramTable = realm.getTable(RealmParamItem.class);
        paramTable.addColumn(ColumnType.STRING, "name");
        paramTable.addColumn(ColumnType.STRING, "value");

        Table favTable = realm.getTable(RealmFavorite.class);
        favTable.addColumn(ColumnType.INTEGER, "timestamp");
        favTable.addColumn(ColumnType.STRING, "userId");
        favTable.addColumn(ColumnType.STRING, "name");
        favTable.addColumn(ColumnType.STRING, "simType");
        favTable.addColumn(ColumnType.STRING, "commandType");
        favTable.addColumnLink(ColumnType.LINK_LIST, "params", paramTable);

        // Fetches the same transaction table that step 2 filled and gives it a params list linked
        // to the param table set up above.
        Table historyTable = realm.getTable(RealmUSSDTransaction.class);
        historyTable.addColumnLink(ColumnType.LINK_LIST, "params", paramTable);
        return 3;
    }

    /**
     * Fills two unrelated tables, the USSD favorite table and the recognized data table, and uses
     * only text and integer columns, with no links.
     */
    private int migrateToVer4(Realm realm) {
        Table favTable = realm.getTable(RealmUSSDFavorite.class);
        favTable.addColumn(ColumnType.INTEGER, "timestamp");
        favTable.addColumn(ColumnType.STRING, "userId");
        favTable.addColumn(ColumnType.STRING, "name");
        favTable.addColumn(ColumnType.STRING, "command");

        Table recognizedData = realm.getTable(RealmRecognizedData.class);
        recognizedData.addColumn(ColumnType.STRING, "number");
        recognizedData.addColumn(ColumnType.STRING, "name");
        recognizedData.addColumn(ColumnType.STRING, "birthPlace");
        recognizedData.addColumn(ColumnType.STRING, "birthDate");
        recognizedData.addColumn(ColumnType.STRING, "gender");
        recognizedData.addColumn(ColumnType.STRING, "address");
        recognizedData.addColumn(ColumnType.STRING, "religion");

        return 4;
    }

    /**
     * Sets up the favorite item table and the product price table; the price table gets an integer
     * amount and price here and one more column in step 17.
     */
    private int migrateToVer5(Realm realm) {
        Table favTable = realm.getTable(RealmFavoriteItem.class);
        favTable.addColumn(ColumnType.STRING, "userId");
        favTable.addColumn(ColumnType.STRING, "virtualAccount");
        favTable.addColumn(ColumnType.STRING, "lastDigit");
        favTable.addColumn(ColumnType.STRING, "action");
        favTable.addColumn(ColumnType.STRING, "actionDescription");

        Table productPriceTable = realm.getTable(RealmProductPrice.class);
        productPriceTable.addColumn(ColumnType.STRING, "type");
        productPriceTable.addColumn(ColumnType.STRING, "productId");
        productPriceTable.addColumn(ColumnType.STRING, "description");
        productPriceTable.addColumn(ColumnType.STRING, "operator");
        productPriceTable.addColumn(ColumnType.INTEGER, "amount");
        productPriceTable.addColumn(ColumnType.INTEGER, "price");

        return 5;
    }

    private int migrateToVer6(Realm realm) {
        Table favTable = realm.getTable(RealmPromoItem.class);
        favTable.addColumn(ColumnType.STRING, "id");
        favTable.addColumn(ColumnType.STRING, "title");
        favTable.addColumn(ColumnType.STRING, "description");
        favTable.addColumn(ColumnType.STRING, "period");
        favTable.addColumn(ColumnType.STRING, "product");
        favTable.addColumn(ColumnType.STRING, "terms");
        favTable.addColumn(ColumnType.STRING, "status");

        return 6;
    }

    /**
     * Gives the cash back detail table a DATE column beside an integer amount and text
     * description, the only DATE column in the chain.
     */
    private int migrateToVer7(Realm realm) {
        Table favTable = realm.getTable(RealmCashBackDetailItem.class);
        favTable.addColumn(ColumnType.DATE, "date");
        favTable.addColumn(ColumnType.INTEGER, "amount");
        favTable.addColumn(ColumnType.STRING, "description");

        return 7;
    }

    /**
     * The entry table gets its key and value columns before the history table adds its
     * requestParams link list to it, so entries hold each history item's request parameters.
     */
    private int migrateToVer8(Realm realm) {
        Table paramTable = realm.getTable(RealmEntryItem.class);
        paramTable.addColumn(ColumnType.STRING, "key");
        paramTable.addColumn(ColumnType.STRING, "value");

        // The history table set up here is extended again in steps 11 and 12 with status and
        // serialNumber.
        Table historyTable = realm.getTable(RealmHistoryItem.class);
        historyTable.addColumn(ColumnType.STRING, "userId");
        historyTable.addColumn(ColumnType.INTEGER, "type");
        historyTable.addColumn(ColumnType.INTEGER, "timestamp");
        historyTable.addColumn(ColumnType.STRING, "transactionId");
        historyTable.addColumn(ColumnType.INTEGER, "amount");
        historyTable.addColumn(ColumnType.STRING, "serverMessage");
        historyTable.addColumnLink(ColumnType.LINK_LIST, "requestParams", paramTable);

        return 8;
    }

    /**
     * The entry table is only fetched here as the target of the params link; its columns come from
     * step 8, so this step depends on running after it.
     */
    private int migrateToVer9(Realm realm) {
        Table paramTable = realm.getTable(RealmEntryItem.class);

        Table favTable = realm.getTable(RealmFavoriteTransaction.class);
        favTable.addColumn(ColumnType.STRING, "userId");
        favTable.addColumn(ColumnType.INTEGER, "type");
        favTable.addColumn(ColumnType.INTEGER, "timestamp");
        favTable.addColumn(ColumnType.STRING, "name");
        favTable.addColumn(ColumnType.STRING, "transactionId");
        favTable.addColumnLink(ColumnType.LINK_LIST, "params", paramTable);

        return 9;
    }

    /**
     * Adds a single phone column to the friend table.
     */
    private int migrateToVer10(Realm realm) {
        Table favTable = realm.getTable(RealmCyrusFriend.class);
        favTable.addColumn(ColumnType.STRING, "phone");

        return 10;
    }

    /**
     * Adds an integer status to the history table created in step 8.
     */
    private int migrateToVer11(Realm realm) {
        Table historyTable = realm.getTable(RealmHistoryItem.class);
        historyTable.addColumn(ColumnType.INTEGER, "status");

        return 11;
    }

    /**
     * Adds a text serialNumber to the same history table.
     */
    private int migrateToVer12(Realm realm) {
        Table historyTable = realm.getTable(RealmHistoryItem.class);
        historyTable.addColumn(ColumnType.STRING, "serialNumber");

        return 12;
    }

    /**
     * Creates the chat user and chat message columns before the chat table, because the chat
     * table's links below point at both.
     */
    private int migrateToVer13(Realm realm) {
        Table userTable = realm.getTable(RealmChatUser.class);
        userTable.addColumn(ColumnType.STRING, "phone");
        userTable.addColumn(ColumnType.STRING, "displayPhone");
        userTable.addColumn(ColumnType.STRING, "name");
        userTable.addColumn(ColumnType.INTEGER, "contactRefId");

        Table messageTable = realm.getTable(RealmChatMessage.class);
        messageTable.addColumn(ColumnType.INTEGER, "timestamp");
        messageTable.addColumn(ColumnType.STRING, "message");
        messageTable.addColumn(ColumnType.INTEGER, "status");
        messageTable.addColumn(ColumnType.INTEGER, "type");

        Table chatTable = realm.getTable(RealmChat.class);
        chatTable.addColumn(ColumnType.STRING, "userId");
        chatTable.addColumn(ColumnType.INTEGER, "chatId");
        // contact and latestMessage are single links that hold one row each, while messages is a
        // link list that holds many message rows for one chat.
        chatTable.addColumnLink(ColumnType.LINK, "contact", userTable);
        chatTable.addColumnLink(ColumnType.LINK, "latestMessage", messageTable);
        chatTable.addColumnLink(ColumnType.LINK_LIST, "messages", messageTable);

        return 13;
    }

    /**
     * Adds an integer chatStatus to the chat table built in step 13.
     */
    private int migrateToVer14(Realm realm) {
        Table chatTable = realm.getTable(RealmChat.class);
        chatTable.addColumn(ColumnType.INTEGER, "chatStatus");

        return 14;
    }

    /**
     * Fills the USSD table with an integer id and status, the command and response text, and two
     * integer time fields.
     */
    private int migrateToVer15(Realm realm) {
        Table ussdTable = realm.getTable(RealmUSSD.class);
        ussdTable.addColumn(ColumnType.INTEGER, "id");
        ussdTable.addColumn(ColumnType.INTEGER, "status");
        ussdTable.addColumn(ColumnType.STRING, "ussdCommand");
        ussdTable.addColumn(ColumnType.STRING, "ussdResponse");
        ussdTable.addColumn(ColumnType.INTEGER, "startDate");
        ussdTable.addColumn(ColumnType.INTEGER, "lifeTimeEnd");

        return 15;
    }

    /**
     * Adds the columns of the log transaction table: text user, imsi and content, and integer
     * timestamp, request id and type.
     */
    private int migrateToVer16(Realm realm) {
        Table logTable = realm.getTable(RealmLogTransaction.class);
        logTable.addColumn(ColumnType.STRING, "userId");
        logTable.addColumn(ColumnType.STRING, "imsi");
        logTable.addColumn(ColumnType.INTEGER, "timestamp");
        logTable.addColumn(ColumnType.INTEGER, "ussdRequestId");
        logTable.addColumn(ColumnType.INTEGER, "type");
        logTable.addColumn(ColumnType.STRING, "content");

        return 16;
    }

    /**
     * Adds hasLocalUssd as a text column to the product price table from step 5; as the last step
     * it fixes the top version at 17.
     */
    private int migrateToVer17(Realm realm) {
        Table productPriceTable = realm.getTable(RealmProductPrice.class);
        productPriceTable.addColumn(ColumnType.STRING, "hasLocalUssd");

        return 17;
    }
}
