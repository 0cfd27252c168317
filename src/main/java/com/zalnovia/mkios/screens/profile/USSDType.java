/*
 * Groups commands into one list per plan, and the list order is the button order in
 * ProfileUSSDFmt, three per row. HALO has 11 entries and SYMPATHY 13. They differ in their My
 * Telkomsel entry, and SYMPATHY also has TRANSFER_BALANCE and ONE_SHOP_INFO. Both end with
 * FAVORITE, so it always lands in the last row.
 */
package com.zalnovia.mkios.screens.profile;

import java.util.Arrays;
import java.util.List;

public enum USSDType {

    /**
     * Arrays.asList gives a fixed-size list: add or remove throws, while set would change the list
     * for every caller.
     */
    HALO(Arrays.asList(
            USSDCommand.CHECK_BONUS,
            USSDCommand.INTERNET_PACKAGE,
            USSDCommand.NSP1212,
            USSDCommand.CHECK_POIN,
            USSDCommand.MENU_T_CASH,
            USSDCommand.CHECK_USAGE,
            USSDCommand.CHECK_LAST_CALL,
            USSDCommand.FREE_ZONE_TELKOMSEL,
            USSDCommand.MY_TELKOMSEL_HALO,
            USSDCommand.BANK_PRODUCTS,
            USSDCommand.FAVORITE
    )),
    SYMPATHY(Arrays.asList(
            USSDCommand.CHECK_BONUS,
            USSDCommand.INTERNET_PACKAGE,
            USSDCommand.NSP1212,
            USSDCommand.CHECK_POIN,
            USSDCommand.MENU_T_CASH,
            USSDCommand.CHECK_USAGE,
            USSDCommand.CHECK_LAST_CALL,
            USSDCommand.FREE_ZONE_TELKOMSEL,
            USSDCommand.MY_TELKOMSEL_SYMPATHY,
            USSDCommand.BANK_PRODUCTS,
            USSDCommand.TRANSFER_BALANCE,
            USSDCommand.ONE_SHOP_INFO,
            USSDCommand.FAVORITE
    ));

    private List<USSDCommand> mCommands;

    USSDType(List<USSDCommand> commands) {
        mCommands = commands;
    }

    /**
     * Returns the same list instance on each call rather than a copy.
     */
    public List<USSDCommand> getCommands() {
        return mCommands;
    }
}
