/*
 * Simple message dialog set up through a Builder that stores the title, message, extra data and
 * button label in the fragment arguments. onViewCreated copies those arguments into the layout,
 * hiding the title and data rows when they are empty, and the single button just dismisses the
 * dialog. The click listener is attached only between onResume and onPause.
 */
package com.zalnovia.mkios.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnovia.mkios.R;

public class AlertDialog extends GeneralDialog implements View.OnClickListener {
    private Button mBtnOk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_alert_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnOk = view.findViewById(R.id.b_ok);
        if (getArguments() != null) {
            // Guarded by the null check because a dialog created without the Builder has no
            // arguments and keeps the layout's own texts.
            setupTextView(view, R.id.message_title, ARG_TITLE);
            ((TextView) view.findViewById(R.id.message_content)).setText(getArguments().getString(ARG_MESSAGE));
            setupTextView(view, R.id.message_data, ARG_DATA);
            // Falls back to the close string when no button name was put in the arguments.
            mBtnOk.setText(getArguments().getString(ARG_BUTTON_NAME, getString(R.string.close)));
        }
    }

    /**
     * A missing or empty argument hides the view with GONE so it takes no space; for example, with
     * no title set only the message and data remain.
     */
    private void setupTextView(View rootView, int viewId, String argParameter) {
        TextView textView = (TextView) rootView.findViewById(viewId);
        String text = getArguments().getString(argParameter, null);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached here and cleared in onPause so a click cannot dismiss the dialog while the
        // fragment is paused.
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mBtnOk.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Allows state loss so that dismissing after the activity has saved its state does not
        // throw.
        dismissAllowingStateLoss();
    }

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_DATA = "ARG_DATA";
    private static final String ARG_BUTTON_NAME = "ARG_BUTTON_NAME";

    /**
     * Each setter writes one argument and returns the builder for chaining; create hands this same
     * Bundle to the new dialog.
     */
    public static class Builder {

        private Bundle mArguments = new Bundle();

        public Builder setTitle(String title) {
            mArguments.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(String message) {
            mArguments.putString(ARG_MESSAGE, message);
            return this;
        }

        public Builder setDataValue(String dataValue) {
            mArguments.putString(ARG_DATA, dataValue);
            return this;
        }

        public Builder setButtonName(String buttonName) {
            mArguments.putString(ARG_BUTTON_NAME, buttonName);
            return this;
        }

        public AlertDialog create() {
            AlertDialog fmt = new AlertDialog();
            fmt.setArguments(mArguments);
            return fmt;
        }

        public void createAndShow(FragmentManager fragmentManager) {
            // An AlertDialog already shown under this tag is dismissed first, so the new alert
            // replaces it instead of stacking on it. Committing with state loss avoids an
            // exception when this is called after onSaveInstanceState.
            Fragment fmt = fragmentManager.findFragmentByTag(AlertDialog.class.getName());
            if (fmt instanceof AlertDialog) {
                ((AlertDialog) fmt).dismissAllowingStateLoss();
            }
            fragmentManager.beginTransaction().add(
                    create(),
                    AlertDialog.class.getName())
                    .commitAllowingStateLoss();
        }
    }
}
