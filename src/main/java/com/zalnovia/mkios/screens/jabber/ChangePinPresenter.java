/*
 * Holds the PIN-change rules for a ChangePinView: it enables saving only when all three inputs are
 * non-blank and, on save, checks the old PIN against the one in JBSettings before storing the new
 * one.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.settings.JBSettings;

import org.jetbrains.annotations.NotNull;

public class ChangePinPresenter {

    @NotNull
    private Context mContext;

    @NotNull
    private ChangePinView mView;

    public ChangePinPresenter(@NotNull Context context,
                              @NotNull ChangePinView view) {
        mContext = context;
        mView = view;
    }

    public void onInit() {
        mView.onSaveEnable(false);
    }

    /**
     * Whitespace-only input counts as empty, so "  " in any field keeps save disabled.
     */
    void onTextChanged(@NotNull String oldPin, @NotNull String newPin, @NotNull String reEnterPin) {
        mView.onSaveEnable(!TextUtils.isEmpty(oldPin.trim()) && !TextUtils.isEmpty(newPin.trim()) && !TextUtils.isEmpty(reEnterPin.trim()));
    }

    /**
     * Checks run in order and stop at the first failure: a blank field, then an old PIN that
     * differs from the stored one (which also clears that field), then a new PIN that differs from
     * its re-entry. Only when all pass is the PIN updated and the dialog closed.
     */
    void onSaveClicked(@NotNull String oldPin, @NotNull String newPin, @NotNull String reEnterPin) {
        // Trimmed values are what get compared and stored, so " 1234 " is saved as "1234".
        String _oldPin = oldPin.trim();
        String _newPin = newPin.trim();
        String _reEnterPin = reEnterPin.trim();

        JBSettings settings = JBSettings.from(mContext);

        if (TextUtils.isEmpty(_oldPin) || TextUtils.isEmpty(_newPin) || TextUtils.isEmpty(_reEnterPin)) {
            mView.showToast(mContext.getString(R.string.mandatory_fields), Toast.LENGTH_SHORT);
        } else if (!TextUtils.equals(settings.getPin(), _oldPin)) {
            mView.showToast(mContext.getString(R.string.msg_error_old_pin_error), Toast.LENGTH_SHORT);
            mView.onClearOldPinField();
        } else if (!TextUtils.equals(_newPin, _reEnterPin)) {
            mView.showToast(mContext.getString(R.string.msg_error_re_enter_pin_incorrect), Toast.LENGTH_SHORT);
        } else {
            settings.updatePin(_newPin);
            mView.showToast(mContext.getString(R.string.change_rs_pin_success), Toast.LENGTH_SHORT);
            mView.onCloseDialog();
        }

    }

    void onCancelClicked() {
        mView.onCloseDialog();
    }
}
