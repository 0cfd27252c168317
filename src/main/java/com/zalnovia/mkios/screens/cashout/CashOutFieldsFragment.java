/*
 * Form for a refund's bank or e-money name, account number, recipient, amount and note. onAttach
 * builds two name lists from semicolon-separated settings strings, and a radio group picks which
 * list feeds the spinner. Values live in a serializable State, taken from saved instance state or
 * else from arguments. The State is pushed into the views in onViewCreated and pulled back in
 * onSaveInstanceState, while the getters read the views directly for the favorite dialog and the
 * submit screen.
 */
package com.zalnovia.mkios.screens.cashout;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.ObjectTool;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CashOutFieldsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	private static final String ARG_STATE = "ARG_STATE";

	@NonNull
	public static CashOutFieldsFragment getInstance(@Nullable State state) {
		CashOutFieldsFragment fragment = new CashOutFieldsFragment();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putSerializable(ARG_STATE, state);
		return fragment;
	}

	/**
	 * Never null after onCreate, and its bank name also decides which list and radio button
	 * initBanksSpinner uses.
	 */
	private State mState = new State();
	@NonNull
	private List<String> mBanks = Collections.emptyList();
	@NonNull
	private List<String> mEMoney = Collections.emptyList();

	private RadioGroup mRadioGroup;
	private Spinner mBankName;
	private EditText mAccountNumber;
	private EditText mRecipientName;
	private EditText mAmount;
	private EditText mNote;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		PreferenceSettings settings = PreferenceSettings.from(activity);
		// The lists are read here so both are ready before onViewCreated calls initBanksSpinner.
		mBanks = ObjectTool.splitToList(settings.getRefundBanks(), ";");
		mEMoney = ObjectTool.splitToList(settings.getRefundEMoney(), ";");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved instance state wins over arguments, so a recreated fragment shows what the user
		// typed rather than the initial values. A missing State in either source becomes an empty
		// one.
		if (savedInstanceState != null) {
			mState = (State) savedInstanceState.getSerializable(ARG_STATE);
		} else if (getArguments() != null) {
			mState = (State) getArguments().getSerializable(ARG_STATE);
		}
		if (mState == null) {
			mState = new State();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fmt_chashout_fields, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRadioGroup = (RadioGroup) view.findViewById(R.id.refund_type_radio);
		mBankName = (Spinner) view.findViewById(R.id.et_bank_name);
		mAccountNumber = (EditText) view.findViewById(R.id.et_account_number);
		mRecipientName = (EditText) view.findViewById(R.id.et_recipient_name);
		mAmount = (EditText) view.findViewById(R.id.et_amount);
		mNote = (EditText) view.findViewById(R.id.et_note);

		initBanksSpinner();

		mAccountNumber.setText(mState.mAccountNumber);
		mRecipientName.setText(mState.mRecipientName);
		mAmount.setText(mState.mAmount);
		mNote.setText(mState.mNote);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached only while resumed, so the check calls that initBanksSpinner
		// makes during onViewCreated do not reach onCheckedChanged and overwrite the restored bank
		// name.
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPause() {
		mRadioGroup.setOnCheckedChangeListener(null);
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Copies the view values into mState just before saving, so the views must exist when this
		// runs.
		mState.mBankName = mBankName.getSelectedItem() == null ? null : mBankName.getSelectedItem().toString();
		mState.mAccountNumber = mAccountNumber.getText().toString();
		mState.mRecipientName = mRecipientName.getText().toString();
		mState.mAmount = mAmount.getText().toString();
		mState.mNote = mNote.getText().toString();

		outState.putSerializable(ARG_STATE, mState);
	}

	/**
	 * Picks the e-money list only when it contains the current bank name and checks the matching
	 * radio button. It then selects that name in the spinner, or else the first entry, or else
	 * nothing, and rewrites mState.mBankName to match. For example, name "B" with e-money list [A,
	 * B] selects index 1. A name in neither list with banks [X, Y] selects X. An empty chosen list
	 * leaves the position at -1 and sets the name to null.
	 */
	private void initBanksSpinner() {
		@NonNull List<String> banksList = mEMoney.contains(mState.mBankName) ? mEMoney : mBanks;
		mRadioGroup.check(banksList == mEMoney ? R.id.refund_type_emoney : R.id.refund_type_bank);

		final ArrayAdapter<String> banksAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
				banksList);
		int selectedPosition = -1;

		mBankName.setAdapter(banksAdapter);
		for (int i = 0; i < banksAdapter.getCount(); i++) {
			if (TextUtils.equals(mState.mBankName, banksAdapter.getItem(i))) {
				selectedPosition = i;
				break;
			}
		}
		if (!banksAdapter.isEmpty() && selectedPosition == -1) {
			selectedPosition = 0;
		}
		if (selectedPosition == -1) {
			mState.mBankName = null;
		} else {
			mState.mBankName = banksAdapter.getItem(selectedPosition);
		}
		mBankName.setSelection(selectedPosition);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		@NonNull List<String> banksList = checkedId == R.id.refund_type_emoney ? mEMoney : mBanks;

		// Setting the first entry of the new list as the name makes initBanksSpinner pick that
		// list. If the list is empty the name becomes null, and initBanksSpinner falls back to the
		// bank list and checks the bank button.
		mState.mBankName = banksList.isEmpty() ? null : banksList.get(0);
		initBanksSpinner();
	}

	@NonNull
	public String getBankName() {
		// Returns an empty string when nothing is selected, which makes isFieldsFilled false.
		return mBankName.getSelectedItem() == null ? "" : mBankName.getSelectedItem().toString();
	}

	@NonNull
	public String getAccount() {
		return mAccountNumber.getText().toString();
	}

	@NonNull
	public String getRecipientName() {
		return mRecipientName.getText().toString();
	}

	@NonNull
	public String getAmount() {
		return mAmount.getText().toString();
	}

	@NonNull
	public String getNote() {
		return mNote.getText().toString();
	}

	/**
	 * The note is optional, and the amount is checked only for being non-empty, not for being
	 * numeric.
	 */
	public boolean isFieldsFilled() {
		return !TextUtils.isEmpty(getBankName())
				&& !TextUtils.isEmpty(getAccount())
				&& !TextUtils.isEmpty(getRecipientName())
				&& !TextUtils.isEmpty(getAmount());
	}

	/**
	 * Serializable holder passed through arguments, saved state and the favorite dialogs. Every
	 * field may be null, and a null value shows as an empty text field.
	 */
	public static class State implements Serializable {
		@Nullable
		private String mBankName;
		@Nullable
		private String mAccountNumber;
		@Nullable
		private String mRecipientName;
		@Nullable
		private String mAmount;
		@Nullable
		private String mNote;

		public State() {
		}

		public State(@Nullable String bankName, @Nullable String accountNumber, @Nullable String recipientName,
		             @Nullable String amount, @Nullable String note) {
			mBankName = bankName;
			mAccountNumber = accountNumber;
			mRecipientName = recipientName;
			mAmount = amount;
			mNote = note;
		}
	}
}
