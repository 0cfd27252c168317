/*
 * Lists the USSD buttons. Each pairs a title string resource, a background drawable and the USSD
 * code to dial. The two My Telkomsel entries share a title and icon but carry different codes, one
 * per plan. FAVORITE has an empty code; ProfileUSSDFmt opens the favorites screen for it instead
 * of sending anything.
 */
package com.zalnovia.mkios.screens.profile;

import com.zalnovia.mkios.R;

/**
 * Constants go into Bundles as Serializable, and Java serializes enums by name, so a saved value
 * depends on the constant's name.
 */
public enum USSDCommand {

    CHECK_BONUS(R.string.profile_ussd_cmd_check_bonus, R.drawable.ic_profile_ussd_1, "*889#"),
    INTERNET_PACKAGE(R.string.profile_ussd_cmd_internet_package, R.drawable.ic_profile_ussd_2, "*363#"),
    NSP1212(R.string.profile_ussd_cmd_ns1212, R.drawable.ic_profile_ussd_6, "*121#"),
    CHECK_POIN(R.string.profile_ussd_cmd_check_poin, R.drawable.ic_profile_ussd_7, "*700#"),
    MENU_T_CASH(R.string.profile_ussd_cmd_menu_t_cash, R.drawable.ic_profile_ussd_4, "*800#"),
    CHECK_USAGE(R.string.profile_ussd_cmd_check_usage, R.drawable.ic_profile_ussd_3, "*888#"),

    CHECK_LAST_CALL(R.string.profile_ussd_cmd_check_last_call, R.drawable.ic_profile_ussd_8, "*887#"),
    FREE_ZONE_TELKOMSEL(R.string.profile_ussd_cmd_free_zone, R.drawable.ic_profile_ussd_9, "*555#"),
    MY_TELKOMSEL_HALO(R.string.profile_ussd_cmd_my_telkomsel, R.drawable.ic_profile_ussd_5, "*111#"),
    MY_TELKOMSEL_SYMPATHY(R.string.profile_ussd_cmd_my_telkomsel, R.drawable.ic_profile_ussd_5, "*116#"),
    BANK_PRODUCTS(R.string.profile_ussd_cmd_bank_products, R.drawable.ic_profile_ussd_12, "*806#"),
    ONE_SHOP_INFO(R.string.profile_ussd_cmd_one_shop_info, R.drawable.ic_profile_ussd_10, "*999#"),
    TRANSFER_BALANCE(R.string.profile_ussd_cmd_transfer_balance, R.drawable.ic_profile_ussd_11, "*858#"),
    FAVORITE(R.string.profile_ussd_cmd_favorite, R.drawable.ic_profile_ussd_13, "");

    private int mTitle;
    private int mIcon;
    private String mCommand;

    /**
     * Title and icon are resource ids; the command string is passed unchanged to
     * AppTools.sendUSSDRequest.
     */
    USSDCommand(int title, int icon, String command) {
        mTitle = title;
        mIcon = icon;
        mCommand = command;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getCommand() {
        return mCommand;
    }
}
