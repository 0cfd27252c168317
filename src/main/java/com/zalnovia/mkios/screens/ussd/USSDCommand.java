/*
 * USSD commands, each pairing a title string resource with the DialogFragment class that serves
 * it. open builds that dialog by reflection, puts the command, SIM type, favourite flag and
 * favourite into its arguments, and shows it under one shared tag, so only one command dialog is
 * up at a time. getCommandByName maps a stored name back to a constant, with UNKNOWN as the
 * fallback.
 */
package com.zalnovia.mkios.screens.ussd;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.ussd.FavoriteItem;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.ussd.command.ActivateNumberCmd;
import com.zalnovia.mkios.screens.ussd.command.ChangePINCmd;
import com.zalnovia.mkios.screens.ussd.command.CheckDownlineStockCmd;
import com.zalnovia.mkios.screens.ussd.command.CheckLast5TrxCmd;
import com.zalnovia.mkios.screens.ussd.command.CheckStockCmd;
import com.zalnovia.mkios.screens.ussd.command.CreateRSCmd;
import com.zalnovia.mkios.screens.ussd.command.FreezeNumberCmd;
import com.zalnovia.mkios.screens.ussd.command.RegisterTo2357Cmd;
import com.zalnovia.mkios.screens.ussd.command.ReturnStockCmd;
import com.zalnovia.mkios.screens.ussd.command.SendPinCmd;
import com.zalnovia.mkios.screens.ussd.command.SuspendNumberCmd;
import com.zalnovia.mkios.screens.ussd.command.TopUpDataPackageCmd;
import com.zalnovia.mkios.screens.ussd.command.TopUpNumberCmd;
import com.zalnovia.mkios.screens.ussd.command.TransferStockCmd;
import com.zalnovia.mkios.screens.ussd.command.UnFreezeNumberCmd;

public enum USSDCommand {
    CHECK_STOCK(R.string.ussd_cmd_check_stock, CheckStockCmd.class),
    CHANGE_PIN(R.string.ussd_cmd_change_pin, ChangePINCmd.class),
    TRANSFER_STOCK(R.string.ussd_cmd_transfer_stock, TransferStockCmd.class),
    SUSPEND_NUMBER(R.string.ussd_cmd_suspend_number, SuspendNumberCmd.class),
    ACTIVATE_NUMBER(R.string.ussd_cmd_activate_number, ActivateNumberCmd.class),
    SEND_PIN(R.string.ussd_cmd_send_pin, SendPinCmd.class),
    CHECK_DOWNLINE_STOCK(R.string.ussd_cmd_check_downline_stock, CheckDownlineStockCmd.class),
    FREEZE_NUMBER(R.string.ussd_cmd_freeze_number, FreezeNumberCmd.class),
    UN_FREEZE_NUMBER(R.string.ussd_cmd_unfreeze_number, UnFreezeNumberCmd.class),
    CREATE_RS(R.string.ussd_cmd_create_rs, CreateRSCmd.class),
    TOP_UP_TSEL_NUMBER(R.string.ussd_cmd_top_up_tsel_number, TopUpNumberCmd.class),
    TOP_UP_TSEL_DATA_PACKAGE(R.string.ussd_cmd_top_up_tsel_data_package, TopUpDataPackageCmd.class),
    CHECK_LAST_5_TRX(R.string.ussd_cmd_check_last_5_trx, CheckLast5TrxCmd.class),
    REGISTER_TO_2357(R.string.ussd_cmd_register_to_2357, RegisterTo2357Cmd.class),
    RETURN_STOCK(R.string.ussd_cmd_return_stock, ReturnStockCmd.class),
    /**
     * Neither has a dialog class, so open does nothing for them and AddFavoriteDialog's filter
     * skips them.
     */
    TOP_UP_VIA_USSD(R.string.empty_string, null),
    UNKNOWN(R.string.empty_string, null);

    /**
     * Argument keys placed in every command dialog. ARG_FAVORITE has the same text as the key
     * FavoritesFragment checks in its delete confirmation.
     */
    public static final String ARG_USSD_COMMAND = "ARG_USSD_COMMAND";
    public static final String ARG_SIM_TYPE = "ARG_SIM_TYPE";
    public static final String ARG_IS_FAVORITE = "ARG_IS_FAVORITE";
    public static final String ARG_FAVORITE = "ARG_FAVORITE";
    /**
     * Every command dialog is shown under this one tag, which is how open finds and dismisses the
     * previous one.
     */
    public static final String FRAGMENT_TAG = "USSDCommandDialog";

    private static final String LOG_TAG = USSDCommand.class.getName();

    private int mTitle;
    @Nullable
    private Class<? extends DialogFragment> mDialogFmtClass;

    USSDCommand(int title, @Nullable Class<? extends DialogFragment> dialogFmtClass) {
        mTitle = title;
        mDialogFmtClass = dialogFmtClass;
    }

    public void open(@NonNull GeneralActivity activity, @NonNull SimCardType simCardType,
                     boolean isFavorite, @Nullable FavoriteItem favoriteItem) {
        // A null dialog class makes the whole call a no-op.
        if (mDialogFmtClass != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            // Any dialog already shown under the shared tag is dismissed first, whichever command
            // opened it.
            DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (dialog != null) {
                dialog.dismiss();
            }
            try {
                // newInstance needs a public no-argument constructor. Any failure here, or while
                // showing the dialog, is logged and swallowed, so the caller gets no signal.
                dialog = mDialogFmtClass.newInstance();
                dialog.setArguments(new Bundle());
                dialog.getArguments().putSerializable(ARG_USSD_COMMAND, this);
                dialog.getArguments().putSerializable(ARG_SIM_TYPE, simCardType);
                dialog.getArguments().putBoolean(ARG_IS_FAVORITE, isFavorite);
                // favoriteItem may be null, as when AddFavoriteDialog starts a new favourite. The
                // key is then present with a null value.
                dialog.getArguments().putSerializable(ARG_FAVORITE, favoriteItem);
                dialog.show(fm, FRAGMENT_TAG);
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
    }

    public int getTitle() {
        return mTitle;
    }

    @Nullable
    public Class<? extends DialogFragment> getDialogFmtClass() {
        return mDialogFmtClass;
    }

    @NonNull
    public static USSDCommand getCommandByName(@Nullable String name) {
        USSDCommand command = UNKNOWN;
        for (USSDCommand item : values()) {
            if (TextUtils.equals(item.name(), name)) {
                command = item;
                break;
            }
        }
        return command;
    }
}
