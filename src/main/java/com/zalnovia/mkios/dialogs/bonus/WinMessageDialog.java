/*
 * Shows a win message for a scratch prize, using a default text when none is given. When the user
 * confirms, the host activity finishes with RESULT_OK. showWinDialog stores the message and the
 * prize in the arguments and shows the dialog unless one is already tagged. onAttach reads the
 * prize, so isPlayAudio can use it when WinAudioDialog decides on playback in onActivityCreated,
 * which runs later.
 */
package com.zalnovia.mkios.dialogs.bonus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.bonus.ScratchPrize;

import org.jetbrains.annotations.Nullable;

public class WinMessageDialog extends WinAudioDialog {

    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_PRIZE = "ARG_PRIZE";

    @Nullable
    private ScratchPrize mPrize;

    public static void showWinDialog(FragmentManager fm, ScratchPrize scratchPrize, String message) {
        if (fm.findFragmentByTag(WinMessageDialog.class.getName()) == null) {
            WinMessageDialog dialog = new WinMessageDialog();
            dialog.setArguments(new Bundle());
            dialog.getArguments().putString(ARG_MESSAGE, message);
            dialog.getArguments().putSerializable(ARG_PRIZE, scratchPrize);
            dialog.show(fm, WinMessageDialog.class.getName());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            mPrize = (ScratchPrize) getArguments().getSerializable(ARG_PRIZE);
        }
    }

    @Override
    protected boolean isPlayAudio() {
        // Sound plays only for a known prize that is not a product and hasn't played yet; a
        // product prize or a missing prize stays silent.
        return (mPrize != null && !mPrize.isProduct()) && super.isPlayAudio();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString(ARG_MESSAGE);
        // A null or empty message falls back to the default win string.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.default_win_msg);
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is set before finish so the calling activity receives
                        // RESULT_OK.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                })
                .create();
    }
}
