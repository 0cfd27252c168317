/*
 * SIM card types. Each holds a view id, a title and a description resource, and the ordered USSD
 * commands it offers. AddFavoriteDialog walks that list in order to build its command spinner.
 */
package com.zalnovia.mkios.screens.ussd;

import com.zalnovia.mkios.R;

import java.util.Arrays;
import java.util.List;

public enum SimCardType {
    /**
     * TRANSFER_STOCK, SEND_PIN, SUSPEND_NUMBER and CHECK_DOWNLINE_STOCK appear under both SD and
     * AD. CHECK_STOCK and CHANGE_PIN appear under no type.
     */
    RS(R.id.sim_type_rs, R.string.sim_type_rs, R.string.sim_type_rs_desc,
            USSDCommand.TOP_UP_TSEL_NUMBER,
            USSDCommand.TOP_UP_TSEL_DATA_PACKAGE,
            USSDCommand.CHECK_LAST_5_TRX,
            USSDCommand.REGISTER_TO_2357,
            USSDCommand.RETURN_STOCK),
    SD(R.id.sim_type_sd, R.string.sim_type_sd, R.string.sim_type_sd_desc,
            USSDCommand.TRANSFER_STOCK,
            USSDCommand.SEND_PIN,
            USSDCommand.SUSPEND_NUMBER,
            USSDCommand.CHECK_DOWNLINE_STOCK,
            USSDCommand.CREATE_RS),
    AD(R.id.sim_type_ad, R.string.sim_type_ad, R.string.sim_type_ad_desc,
            USSDCommand.TRANSFER_STOCK,
            USSDCommand.SEND_PIN,
            USSDCommand.ACTIVATE_NUMBER,
            USSDCommand.SUSPEND_NUMBER,
            USSDCommand.FREEZE_NUMBER,
            USSDCommand.UN_FREEZE_NUMBER,
            USSDCommand.CHECK_DOWNLINE_STOCK);

    private int mId;
    private int mTitle;
    private int mDescription;
    private List<USSDCommand> mCommands;

    SimCardType(int id, int title, int description, USSDCommand... commands) {
        mId = id;
        mTitle = title;
        mDescription = description;
        // Arrays.asList wraps the varargs array in a fixed-size list. getCommands returns that
        // list directly, so add or remove on it throws.
        mCommands = Arrays.asList(commands);
    }

    public int getId() {
        return mId;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getDescription() {
        return mDescription;
    }

    public List<USSDCommand> getCommands() {
        return mCommands;
    }
}
