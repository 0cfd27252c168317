/*
 * Reusable form for transfer input: phone, amount, note, and a debt receiver field shown only
 * while the debt checkbox is ticked. Initial values arrive as a Serializable State in the
 * arguments. onSaveInstanceState copies the current text back into the State, and onCreate prefers
 * that saved copy over the arguments. Parents read values through the getters and isFieldsFilled.
 * A picked contact arrives as an OnContactPickedEvent that fills the phone field.
 */
package com.zalnovia.mkios.screens.transfer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.RequestIds;
import com.zalnovia.mkios.domain.event.OnContactPickedEvent;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.tools.AppTools;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class TransferFieldsFragment extends GeneralFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String ARG_STATE = "ARG_STATE";

    /**
     * Plain snapshot of the four text fields. Any field may be null, which setText shows as empty.
     */
    static public class State implements Serializable {
        @Nullable
        private String mPhone;
        @Nullable
        private String mAmount;
        @Nullable
        private String mNote;
        @Nullable
        private String mDebtReceiver;

        public State() {
        }

        public State(@Nullable String phone, @Nullable String amount, @Nullable String note, @Nullable String debtReceiver) {
            mPhone = phone;
            mAmount = amount;
            mNote = note;
            mDebtReceiver = debtReceiver;
        }
    }

    /**
     * A null state is stored as is; onCreate then replaces it with an empty State.
     */
    static public TransferFieldsFragment getInstance(@Nullable State state) {
        TransferFieldsFragment fragment = new TransferFieldsFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putSerializable(ARG_STATE, state);
        return fragment;
    }

    private State mState = new State();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so edits made before recreation are kept instead of
        // being reset to the initial values.
        if (savedInstanceState != null) {
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        } else if (getArguments() != null) {
            mState = (State) getArguments().getSerializable(ARG_STATE);
        }
        if (mState == null) {
            mState = new State();
        }
    }

    private EditText mPhone;
    private View mContactPicker;
    private EditText mAmount;
    private EditText mNote;
    private CheckBox mDebtView;
    private EditText mDebtReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_transfer_fields, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhone = (EditText) view.findViewById(R.id.et_number);
        mContactPicker = view.findViewById(R.id.b_choose_contact);
        mAmount = (EditText) view.findViewById(R.id.et_amount);
        mNote = (EditText) view.findViewById(R.id.et_note);
        mDebtView = (CheckBox) view.findViewById(R.id.cb_mark_as_debt);
        mDebtReceiver = (EditText) view.findViewById(R.id.et_debt_receiver);
        mPhone.setText(mState.mPhone);
        mAmount.setText(mState.mAmount);
        mNote.setText(mState.mNote);
        // The box is ticked exactly when a debt receiver was stored; null or "" leaves it
        // unticked. No listener is attached yet, so this triggers no callback.
        mDebtView.setChecked(!TextUtils.isEmpty(mState.mDebtReceiver));
        mDebtReceiver.setText(mState.mDebtReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        mContactPicker.setOnClickListener(this);
        mDebtView.setOnCheckedChangeListener(this);
        // Applies the current checkbox state by hand, because setChecked ran before the listener
        // was set. When the box is unticked, this also clears the receiver text.
        onCheckedChanged(mDebtView, mDebtView.isChecked());
    }

    @Override
    public void onPause() {
        // Listeners are removed while paused, so no clicks or toggles reach this fragment between
        // onPause and onResume.
        mDebtView.setOnCheckedChangeListener(null);
        mContactPicker.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the live views, so this assumes onViewCreated has run; mState then holds the
        // latest text for restoring.
        mState.mPhone = mPhone.getText().toString();
        mState.mAmount = mAmount.getText().toString();
        mState.mNote = mNote.getText().toString();
        mState.mDebtReceiver = mDebtReceiver.getText().toString();
        outState.putSerializable(ARG_STATE, mState);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mDebtReceiver.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Unticking clears the receiver, so getDebtReceiver returns "" and no hidden receiver is
        // sent.
        if (!isChecked) mDebtReceiver.setText(null);
    }

    @NonNull
    public String getPhone() {
        // Each getter reads its view directly, so it is valid only while the view exists.
        return mPhone.getText().toString();
    }

    @NonNull
    public String getAmount() {
        return mAmount.getText().toString();
    }

    @NonNull
    public String getNote() {
        return mNote.getText().toString();
    }

    @NonNull
    public String getDebtReceiver() {
        return mDebtReceiver.getText().toString();
    }

    public boolean isFieldsFilled() {
        // Requires a non-empty phone, a non-empty all-digit amount, and a receiver when the box is
        // ticked. For example, "0812", "50000" with the box unticked passes, while "50.000" fails.
        // The emptiness check is needed because isDigitsOnly accepts "".
        return !TextUtils.isEmpty(getPhone())
                && !TextUtils.isEmpty(getAmount())
                && TextUtils.isDigitsOnly(getAmount())
                && (!mDebtView.isChecked() || !TextUtils.isEmpty(getDebtReceiver()));
    }

    @Override
    public void onClick(View v) {
        AppTools.pickContact(getActivity(), RequestIds.REQ_PICK_CONTACT);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(@NonNull OnContactPickedEvent event) {
        // Only events with this request code are taken. The sticky event is then removed so it is
        // not delivered again on the next registration.
        if (event.getRequest() == RequestIds.REQ_PICK_CONTACT) {
            mPhone.setText(event.getNormalizeMsisdn());
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
