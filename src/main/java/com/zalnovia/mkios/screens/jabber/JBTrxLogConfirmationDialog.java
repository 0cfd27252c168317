/*
 * Dialog in which the user types an SMS response to confirm a pending transaction from a
 * JBHistory. showDialog puts the history into the fragment arguments, and onAttach builds the
 * presenter from them. The fragment passes clicks, text edits and start/stop on to the presenter
 * and carries out the view calls it makes back. If the arguments hold no history, the presenter
 * stays null and every forwarded call is skipped.
 */
package com.zalnovia.mkios.screens.jabber;

import android.content.Context;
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
import com.zalnovia.mkios.domain.jabber.JBHistory;

import org.jetbrains.annotations.NotNull;

public class JBTrxLogConfirmationDialog extends GeneralDialog
        implements JBTrxLogConfirmationView, TextWatcher {
    /**
     * The class name doubles as the fragment tag that showDialog searches for.
     */
    private static final String LOG_TAG = JBTrxLogConfirmationDialog.class.getName();
    private static final String ARG_JB_HISTORY = "ARG_JB_HISTORY";

    private EditText mSMSResponse;
    private View mSubmitBtn;

    @Nullable
    private JBTrxLogConfirmationPresenter mPresenter;

    public static void showDialog(@NotNull FragmentManager fm, @NotNull JBHistory jbHistory) {
        // When a fragment with this tag is already in the manager, no second dialog is created.
        if (fm.findFragmentByTag(LOG_TAG) == null) {
            JBTrxLogConfirmationDialog dialog = new JBTrxLogConfirmationDialog();

            Bundle args = new Bundle();
            // Passing the history through the arguments Bundle keeps it available when the
            // fragment is recreated, since onAttach reads it from there each time.
            args.putSerializable(ARG_JB_HISTORY, jbHistory);
            dialog.setArguments(args);

            dialog.show(fm, LOG_TAG);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        JBHistory jbHistory = null;
        if (getArguments() != null) {
            jbHistory = (JBHistory) getArguments().getSerializable(ARG_JB_HISTORY);
        }
        if (jbHistory != null) {
            // A new presenter is built on each attach, so it never outlives the context it was
            // given.
            mPresenter = new JBTrxLogConfirmationPresenter(context, this, jbHistory);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_jb_confirm_trx, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSMSResponse = (EditText) view.findViewById(R.id.jb_confirm_sms_response);

        mSubmitBtn = view.findViewById(R.id.b_submit);
        // Each edit reaches afterTextChanged, which lets the presenter enable or disable submit.
        mSMSResponse.addTextChangedListener(this);
        mSubmitBtn.setOnClickListener(v -> {
            if (mPresenter != null) {
                // The text is read at click time; the presenter repeats the empty check itself.
                mPresenter.onSubmit(mSMSResponse.getText().toString());
            }
        });
        view.findViewById(R.id.b_cancel).setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onCancel();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            // Passing the current text makes the submit button's state match whatever the field
            // already holds when the dialog starts.
            mPresenter.onStart(getSpiceManager(), mSMSResponse.getText().toString());
        }
    }

    @Override
    public void onStop() {
        // The presenter drops its SpiceManager reference before the superclass stop runs.
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void closeScreen() {
        dismiss();
    }

    @Override
    public void enableSubmitBtn(boolean enable) {
        mSubmitBtn.setEnabled(enable);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            // Progress is shown through the host activity from getGeneralActivity, not inside the
            // dialog.
            getGeneralActivity().showLoader(null, true);
        } else {
            getGeneralActivity().hideLoader();
        }
    }

    @Override
    public void showToast(@NotNull CharSequence text, int duration) {
        Toast.makeText(getActivity(), text, duration).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (mPresenter != null) {
            mPresenter.onTextChanged(s.toString());
        }
    }
}
