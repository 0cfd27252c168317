/*
 * Dialog for changing a PIN by entering the old PIN, the new one and the new one again. All
 * decisions are left to ChangePinPresenter; the dialog only forwards field text and carries out
 * the presenter's view callbacks. The presenter is created in onAttach, before the view exists,
 * and onViewCreated calls its onInit after wiring the listeners, which starts with saving
 * disabled. Every edit in any field resends all three values, so the presenter re-evaluates the
 * save button from the full state.
 */
package com.zalnovia.mkios.screens.jabber;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;

import org.jetbrains.annotations.NotNull;

public class ChangePinDialog extends GeneralDialog implements ChangePinView, TextWatcher {

    /**
     * Doubles as the fragment tag, which lets show detect an instance that is already open.
     */
    private final static String LOG_TAG = ChangePinDialog.class.getName();

    @NotNull
    private ChangePinPresenter mPresenter;

    private EditText mPinOldView;
    private EditText mPinNewView;
    private EditText mPinReEnterView;
    private View mSubmit;

    /**
     * Adds the dialog only when no fragment with this tag is present, so repeated calls don't
     * stack copies.
     */
    public static void show(@NotNull FragmentManager manager) {
        if (manager.findFragmentByTag(LOG_TAG) == null) {
            ChangePinDialog dialog = new ChangePinDialog();
            dialog.show(manager, LOG_TAG);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here so it already exists when onViewCreated wires the click handlers and calls
        // onInit.
        mPresenter = new ChangePinPresenter(activity, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_jb_change_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPinOldView = (EditText) view.findViewById(R.id.et_jb_change_pin_old);
        mPinNewView = (EditText) view.findViewById(R.id.et_jb_change_pin_new);
        mPinReEnterView = (EditText) view.findViewById(R.id.et_jb_change_pin_re_enter);
        mSubmit = view.findViewById(R.id.b_submit);
        // The dialog is the single watcher for all three fields; afterTextChanged reads every
        // field, not just the edited one.
        mPinOldView.addTextChangedListener(this);
        mPinNewView.addTextChangedListener(this);
        mPinReEnterView.addTextChangedListener(this);
        mSubmit.setOnClickListener(onClick ->
            mPresenter.onSaveClicked(
                    mPinOldView.getText().toString(),
                    mPinNewView.getText().toString(),
                    mPinReEnterView.getText().toString()));
        view.findViewById(R.id.b_cancel).setOnClickListener(onClick -> mPresenter.onCancelClicked());

        mPresenter.onInit();
    }

    @Override
    public void onSaveEnable(boolean isEnable) {
        mSubmit.setEnabled(isEnable);
    }

    @Override
    public void onCloseDialog() {
        dismiss();
    }

    @Override
    public void onClearOldPinField() {
        // Clearing the field also fires afterTextChanged, so with the old PIN now empty the
        // presenter disables save until it is filled again.
        mPinOldView.setText(null);
    }

    @Override
    public void showToast(@NotNull CharSequence message, int duration) {
        Toast.makeText(getActivity(), message, duration).show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Sends all three current values so the presenter can decide whether save is enabled.
        mPresenter.onTextChanged(
                mPinOldView.getText().toString(),
                mPinNewView.getText().toString(),
                mPinReEnterView.getText().toString()
        );
    }
}
