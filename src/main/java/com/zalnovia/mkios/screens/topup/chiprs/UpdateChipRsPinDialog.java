/*
 * Pin-change dialog for Chip Rs that adds nothing to ChangePinDialog; its static show just
 * forwards to ChangePinDialog.show.
 */
package com.zalnovia.mkios.screens.topup.chiprs;

import android.support.v4.app.FragmentManager;

import com.zalnovia.mkios.screens.jabber.ChangePinDialog;

import org.jetbrains.annotations.NotNull;

public class UpdateChipRsPinDialog extends ChangePinDialog {

    /**
     * Display pin change dialog
     */
    public static void show(@NotNull FragmentManager fm) {
        ChangePinDialog.show(fm);
    }

}
